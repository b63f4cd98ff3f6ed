/*
 * Carries a single number string, set only through the constructor.
 */
package com.wellaro.wobai.bean;

public class NewMobile {
    public String number;

    public NewMobile(String number) {
        this.number = number;
    }
}

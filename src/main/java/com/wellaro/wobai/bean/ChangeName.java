/*
 * Carries a single name, set only through the constructor.
 */
package com.wellaro.wobai.bean;

public class ChangeName {
    public String name;

    public ChangeName(String name) {
        this.name = name;
    }
}

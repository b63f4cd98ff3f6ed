/*
 * Holds one public, mutable string, set by the constructor and read directly.
 */
package com.wellaro.wobai.event;

/**
 * 通过修改手机号码，更新个人信息里的电话显示
 */
public class NewMobile {

    public String number;

    public NewMobile(String number) {
        this.number = number;
    }
}

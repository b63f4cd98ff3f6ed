package com.wellaro.wobai.event;

/**
 * 登录状态计时器监听器
 */
public class LoginOut {
}

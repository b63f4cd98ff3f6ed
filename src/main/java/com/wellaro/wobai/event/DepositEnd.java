package com.wellaro.wobai.event;

/**
 * 前往押金页面交押金
 */
public class DepositEnd {
}

package com.wellaro.wobai.event;

/**
 * 前往充值页面充值
 */
public class RechargeEnd {
}

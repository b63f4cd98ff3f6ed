package com.wellaro.wobai.event;

/**
 * 前往充值页面进行alipay充值
 */
public class AlipayRechargeEnd {
}

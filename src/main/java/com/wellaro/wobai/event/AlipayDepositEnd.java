package com.wellaro.wobai.event;

/**
 * 前往押金页面进行alipay交押金
 */
public class AlipayDepositEnd {
}

package com.wellaro.wobai.event;

/**
 * 行程列表进行解决冻结后进行支付宝支付冻结
 */
public class AlipayFreezeEvent {

}

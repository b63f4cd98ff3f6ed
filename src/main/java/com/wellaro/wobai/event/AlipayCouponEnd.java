package com.wellaro.wobai.event;

/**
 * 运行服务中用列表使用支付宝优惠券
 */
public class AlipayCouponEnd {
}

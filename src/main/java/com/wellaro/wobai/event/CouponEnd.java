package com.wellaro.wobai.event;

/**
 * 运行服务中使用优惠券
 */
public class CouponEnd {

}

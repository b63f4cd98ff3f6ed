package com.wellaro.wobai.event;

/**
 * 应服务器端-支付成功，需要前往完结页面调用完结接口
 */
public class OrderEnd {
}

package com.wellaro.wobai.event;

/**
 * 运行中的订单详情里，点击了位置，进入车位图，此时不需要做恢复之前最后一个选中位置的事，不需要停车位的请求
 */
public class RfreshLocation {
}

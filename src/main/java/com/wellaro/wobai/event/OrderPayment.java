package com.wellaro.wobai.event;

/**
 * 去支付，想要点击行程的时候再去调用一次服务器端接口，获得status,不是通过列表里的信息来获得状态，
 * 如果是已支付的状态，就直接跳转到：完结页面，当前还是原来的模式
 * 如果是未支付的状态，才会跳转到支付页面
 */
public class OrderPayment {
}

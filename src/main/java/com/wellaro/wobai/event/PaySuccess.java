package com.wellaro.wobai.event;

/**
 * 支付完成，通知行程列表界面，要调用接口，刷新一次列表 ，刷新后，修改行程详情的状态
 */
public class PaySuccess {
}

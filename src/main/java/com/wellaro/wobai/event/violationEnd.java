package com.wellaro.wobai.event;

/**
 * 点击未来的违章处理列表，更新违章状态，点击显示支付方式界面，点击支付后，通知服务器交款，然后通知违章列表界刷新数据
 */
public class violationEnd {
}

package com.wellaro.wobai.event;

/**
 * 交了押金后刷新押金界面通知
 */
public class RechargeSuccess {
}

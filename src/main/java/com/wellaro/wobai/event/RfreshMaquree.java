package com.wellaro.wobai.event;

/**
 * 个人中心修改后，小蜜按钮的计时时间修改
 */
public class RfreshMaquree {
}

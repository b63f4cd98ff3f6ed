package com.wellaro.wobai.event;

/**
 * 通知违章详情界面 关闭
 */
public class violatonInfoChanged {
}

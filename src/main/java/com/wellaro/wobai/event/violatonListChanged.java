package com.wellaro.wobai.event;

/**
 * 通知违章列表界面，要调用接口，刷新一次列表 ，刷新后，修改违章详情的状态
 */
public class violatonListChanged {
}

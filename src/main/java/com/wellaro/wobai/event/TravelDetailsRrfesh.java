package com.wellaro.wobai.event;

/**
 * 支付成功后使用Eventbus通知，行程界面刷新列表，刷新行程详情信息
 * Transport服务通知：  运行页“结束骑行”。使用Eventbus刷新
 *
 */
public class TravelDetailsRrfesh {
}

package com.wellaro.wobai.bean;

/**
 * Every field is a string, money and duration_time included, so callers parse them before
 * arithmetic.
 */
public class OrderBean {
    public String order_code;//订单编号
    public String number;
    public String order_id;//订单id
    public String vehicle_id;//车辆id
    public String start_time;//开始时间
    public String end_time;//停止时间
    public String start_path;//起点
    public String end_path;//终点
    public String money;//金额
    public String duration_time;//骑行时长
    public String status;
}

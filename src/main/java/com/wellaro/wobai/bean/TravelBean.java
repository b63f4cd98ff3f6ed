/*
 * Holds one trip order's codes, vehicle number, status, money, start time and start and end paths,
 * all as Strings.
 */
package com.wellaro.wobai.bean;

public class TravelBean {
    public String order_code;//订单号
    public String mv_id;//id
    public String vehicle_id;//车辆id
    public String number;//车辆编号
    public String status_name;//状态名称
    public String money;
    public String start_time;
    public String status;
    public String start_path;
    public String end_path;
}

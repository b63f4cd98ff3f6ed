/*
 * Holds a violation record's id, order code, creation time, title, state and status name as
 * Strings.
 */
package com.wellaro.wobai.bean;

public class ViolationModel {
    public String violation_id;//ID
    public String order_code;//订单编号
    public String create_time;//创建时间
    public String title;
    public String state;//状态
    public String vehicle_number;
    public String status_name;//状态名称
}

package com.wellaro.wobai.bean;

/**
 * A vehicle parked at a point, as the nearby-vehicle list sends it; all values are strings.
 */
public class VehicleBean {
    public String id;
    public String device;
    public String number;//车辆编号
    public String fixed_id;//网点id
    public String lat;
    public String lng;
    public String battery;//剩余电量
    public String journey;//预计行驶
}

package com.wellaro.wobai.bean;

/**
 * Coordinates and id are numeric, but vehicle_number and distance are strings, so parse them
 * before any arithmetic.
 */
public class BikePointModel {
    public String network_range;//投放范围
    public double blat;//纬度
    public double blng;//经度
    public int id;//点位id
    public String area_id;//区域id
    public String name;//点位名
    public String slogan;
    public String city_path;
    public String address;//地址
    public String vehicle_number;//单车数量
    public String distance;//距离
}

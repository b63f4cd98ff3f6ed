/*
 * Holds the same fields as BikePointVehicle, but every one of them, coordinates included, is a
 * String.
 */
package com.wellaro.wobai.bean;

public class BlueNearBean {
    public String lat;
    public String lng;
    public String fixed_id;
    public String id;
    public String number;//编码
    public String device;//type
    public String battery;
    public String journey;
}

/*
 * Plain holder of vehicle coordinates as doubles, an int fixed_id and string details.
 */
package com.wellaro.wobai.bean;

public class BikePointVehicle {
    public double lat;
    public double lng;
    public int fixed_id;
    public String id;
    public String number;
    public String device;
    public String battery;
    public String journey;
}

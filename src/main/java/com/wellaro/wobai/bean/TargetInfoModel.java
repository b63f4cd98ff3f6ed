/*
 * Mutable holder that is overwritten field by field on each location fix, so one shared instance
 * always reads as the newest position.
 */
package com.wellaro.wobai.bean;

/**
 * The latest location fix: position, accuracy in metres and bearing in degrees.
 */
public class TargetInfoModel {
    /**
     * Latitude and longitude are in degrees and read 0.0 until the first fix is stored.
     */
    private double latitude;
    private double longitude;
    private float accuracy;
    private float getBearing;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getGetBearing() {
        return getBearing;
    }

    public void setGetBearing(float getBearing) {
        this.getBearing = getBearing;
    }
}

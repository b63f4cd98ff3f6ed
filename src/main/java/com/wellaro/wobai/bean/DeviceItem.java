package com.wellaro.wobai.bean;

/**
 * A lock found by the Bluetooth scan: its advertised name and IMEI.
 */
public class DeviceItem {
    private String devName;
    private String imel;

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getImel() {
        return imel;
    }

    public void setImel(String imel) {
        this.imel = imel;
    }
}

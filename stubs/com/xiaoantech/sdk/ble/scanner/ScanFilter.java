/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: which scan results a request wants.
 */
package com.xiaoantech.sdk.ble.scanner;

public class ScanFilter {

    private final String deviceAddress;
    private final int manufacturerId;

    private ScanFilter(String deviceAddress, int manufacturerId) {
        this.deviceAddress = deviceAddress;
        this.manufacturerId = manufacturerId;
    }

    /**
     * True when the result has the address (if one is set) and manufacturer data under the id
     * (if one is set).
     */
    public boolean matches(ScanResult result) {
        if (deviceAddress != null && !deviceAddress.equalsIgnoreCase(result.getDevice().getAddress())) {
            return false;
        }
        if (manufacturerId >= 0) {
            ScanRecord record = result.getScanRecord();
            return record != null && record.getManufacturerSpecificData(manufacturerId) != null;
        }
        return true;
    }

    public static class Builder {

        private String deviceAddress;
        private int manufacturerId = -1;

        public Builder setDeviceAddress(String deviceAddress) {
            this.deviceAddress = deviceAddress;
            return this;
        }

        public Builder setManufacturerId(int manufacturerId) {
            this.manufacturerId = manufacturerId;
            return this;
        }

        public ScanFilter build() {
            return new ScanFilter(deviceAddress, manufacturerId);
        }
    }
}

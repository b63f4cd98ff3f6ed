/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: one device seen by an LE scan.
 */
package com.xiaoantech.sdk.ble.scanner;

import android.bluetooth.BluetoothDevice;

public class ScanResult {

    private final BluetoothDevice device;
    private final ScanRecord scanRecord;
    private final int rssi;
    private final long timestampNanos;

    public ScanResult(BluetoothDevice device, ScanRecord scanRecord, int rssi, long timestampNanos) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
        this.timestampNanos = timestampNanos;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * The parsed advertisement, or null when the scan gave no bytes.
     */
    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestampNanos() {
        return timestampNanos;
    }
}

/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: the link to a lock, as it changes. Called on
 * the main thread.
 */
package com.xiaoantech.sdk.listeners;

import android.bluetooth.BluetoothDevice;

public interface BleStateChangeListener {

    void onBleAdapterStateChanged(int state);

    void onConnect(BluetoothDevice device);

    void onDisConnect(BluetoothDevice device);

    /**
     * device is null when no lock was reached (Bluetooth off, an IMEI that names no lock).
     */
    void onError(BluetoothDevice device, String message, int errorCode);

    void onReadRemoteRssi(int rssi);

    void onDeviceReady(BluetoothDevice device);
}

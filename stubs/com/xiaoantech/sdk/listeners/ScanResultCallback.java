/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: each lock seen by a scan. Called on the main
 * thread.
 */
package com.xiaoantech.sdk.listeners;

import com.xiaoantech.sdk.ble.scanner.ScanResult;

public interface ScanResultCallback {
    void onResult(ScanResult scanResult);
}

/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: receiver of LE scan results.
 */
package com.xiaoantech.sdk.ble.scanner;

import java.util.List;

public abstract class ScanCallback {

    public static final int CALLBACK_TYPE_ALL_MATCHES = 1;

    public abstract void onScanResult(int callbackType, ScanResult result);

    /**
     * Results held back by a report delay; by default each is handed to onScanResult.
     */
    public void onBatchScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            onScanResult(CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }
}

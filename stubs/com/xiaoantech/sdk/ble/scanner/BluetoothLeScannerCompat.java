/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: the LE scanner type. The scanner handed out is
 * PowerSaveLeScanner, which runs the scan on Android's BluetoothAdapter.
 */
package com.xiaoantech.sdk.ble.scanner;

import java.util.Collections;
import java.util.List;

public abstract class BluetoothLeScannerCompat {

    /**
     * A scanner over the default adapter; a client keeps the one it gets.
     */
    public static BluetoothLeScannerCompat getScanner() {
        return new PowerSaveLeScanner();
    }

    /**
     * Starts reporting to callback the results that match any of filters (all results when
     * filters is null or empty). A null settings scans continuously with no report delay.
     */
    public void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null!");
        }
        startScanInternal(filters != null ? filters : Collections.<ScanFilter>emptyList(),
                settings != null ? settings : new ScanSettings.Builder().build(), callback);
    }

    abstract void startScanInternal(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback);

    public abstract void stopScan(ScanCallback callback);

    /**
     * Hands out at once the results that a report delay is holding back.
     */
    public abstract void flushPendingScanResults(ScanCallback callback);
}

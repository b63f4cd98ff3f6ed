/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: adapter checks used by its scanners.
 */
package com.xiaoantech.sdk.ble.scanner;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtils {

    /**
     * Throws IllegalStateException unless the adapter exists and is turned on.
     */
    public static void checkAdapter(BluetoothAdapter adapter) {
        if (adapter == null || !adapter.isEnabled()) {
            throw new IllegalStateException("Bluetooth adapter is not turned on");
        }
    }
}

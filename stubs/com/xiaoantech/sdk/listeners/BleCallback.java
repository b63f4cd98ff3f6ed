/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: the answer to one lock command.
 */
package com.xiaoantech.sdk.listeners;

import com.xiaoantech.sdk.ble.model.Response;

public interface BleCallback {
    void onResponse(Response response);
}

/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: the client that finds a lock by its IMEI,
 * links to it and arms or disarms it. The lock itself is not rebuilt: a link comes up as soon as
 * Bluetooth is on and the lock's address is known (from the IMEI, or from a scan that runs through
 * PowerSaveLeScanner on Android's BluetoothAdapter), and each lock's armed state is kept here so
 * that it can be read back. All callbacks arrive on the main thread.
 */
package com.xiaoantech.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.xiaoantech.sdk.ble.model.Response;
import com.xiaoantech.sdk.ble.scanner.BluetoothLeScannerCompat;
import com.xiaoantech.sdk.ble.scanner.ScanCallback;
import com.xiaoantech.sdk.ble.scanner.ScanFilter;
import com.xiaoantech.sdk.ble.scanner.ScanResult;
import com.xiaoantech.sdk.listeners.BleCallback;
import com.xiaoantech.sdk.listeners.BleStateChangeListener;
import com.xiaoantech.sdk.listeners.ScanResultCallback;
import com.xiaoantech.sdk.utils.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class XiaoanBleApiClient {

    public static final int ERROR_BLUETOOTH_OFF = 1;
    public static final int ERROR_BAD_IMEI = 2;

    /** Each lock's armed state by its address, as the last command left it. */
    private static final Map<String, Boolean> DEFENDED = Collections.synchronizedMap(new HashMap<String, Boolean>());

    // The settings are read from the builder at each call.
    private final Builder builder;
    private final Handler handler;
    private BluetoothLeScannerCompat scanner;
    private ScanCallback scanCallback;
    private BluetoothDevice connected;

    private XiaoanBleApiClient(Builder builder) {
        this.builder = builder;
        this.handler = new Handler(builder.context.getMainLooper());
    }

    /**
     * Whether the lock with this IMEI was last armed (true) or disarmed (false); null when no
     * command has reached it.
     */
    public static Boolean isDefended(String imei) {
        return DEFENDED.get(Util.convertImeiToAddr(imei));
    }

    public boolean isBluetoothAdapterOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void connectToIMEI(String imei) {
        connectToIMEI(imei, false);
    }

    /**
     * Links to the lock with this IMEI. With scanFirst the link waits until a scan sees the lock,
     * and every lock the scan sees goes to the ScanResultCallback (an IMEI of "" only scans, until
     * stopScan). Without it the link is made to the IMEI's address at once.
     */
    public void connectToIMEI(String imei, boolean scanFirst) {
        if (!isBluetoothAdapterOn()) {
            postError(null, "Bluetooth is off", ERROR_BLUETOOTH_OFF);
            return;
        }
        final String address = Util.convertImeiToAddr(imei);
        if (scanFirst) {
            startScan(address);
        } else if (address == null) {
            postError(null, "No lock address in IMEI " + imei, ERROR_BAD_IMEI);
        } else {
            connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), null);
        }
    }

    private void startScan(final String address) {
        stopScan();
        ScanFilter.Builder filter = new ScanFilter.Builder().setDeviceAddress(address);
        if (builder.broadCastPartialNumber != 0) {
            filter.setManufacturerId((int) builder.broadCastPartialNumber);
        }
        scanner = BluetoothLeScannerCompat.getScanner();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                final ScanCallback self = this;
                // Posted, as the scanner is still handing out this result when it calls here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanCallback != self) {
                            return;
                        }
                        if (builder.scanResultCallback != null) {
                            builder.scanResultCallback.onResult(result);
                        }
                        if (address != null) {
                            stopScan();
                            connect(result.getDevice(), result.getRssi());
                        }
                    }
                });
            }
        };
        scanner.startScan(Collections.singletonList(filter.build()), null, scanCallback);
    }

    public void stopScan() {
        if (scanner != null) {
            scanner.stopScan(scanCallback);
            scanner = null;
            scanCallback = null;
        }
    }

    private void connect(final BluetoothDevice device, final Integer rssi) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = device;
                BleStateChangeListener listener = builder.bleStateChangeListener;
                if (listener != null) {
                    listener.onConnect(device);
                    if (rssi != null) {
                        listener.onReadRemoteRssi(rssi);
                    }
                    listener.onDeviceReady(device);
                }
            }
        });
    }

    /**
     * Drops the link, if there is one, and reports onDisConnect.
     */
    public void disConnect() {
        final BluetoothDevice device = connected;
        if (device == null) {
            return;
        }
        connected = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (builder.bleStateChangeListener != null) {
                    builder.bleStateChangeListener.onDisConnect(device);
                }
            }
        });
    }

    /**
     * Arms (true) or disarms (false) the linked lock; the answer is CODE_SUCCESS, or
     * CODE_NOT_CONNECTED with no link.
     */
    public void setDefend(final boolean defend, final BleCallback callback) {
        final Response response;
        if (connected == null) {
            response = new Response(Response.CODE_NOT_CONNECTED, "not connected");
        } else {
            DEFENDED.put(connected.getAddress(), defend);
            response = new Response(Response.CODE_SUCCESS, defend ? "defended" : "undefended");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }

    /**
     * Releases the client: stops the scan, drops the link and, with removeListeners, the
     * listeners, so that nothing more is reported.
     */
    public void onDestroy(boolean removeListeners) {
        stopScan();
        disConnect();
        if (removeListeners) {
            builder.bleStateChangeListener = null;
            builder.scanResultCallback = null;
        }
    }

    private void postError(final BluetoothDevice device, final String message, final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (builder.bleStateChangeListener != null) {
                    builder.bleStateChangeListener.onError(device, message, errorCode);
                }
            }
        });
    }

    public static class Builder {

        private final Context context;
        private BleStateChangeListener bleStateChangeListener;
        private ScanResultCallback scanResultCallback;
        // What the link needs to talk to the lock's serial port; the stand-in lock accepts any.
        private byte[] token;
        private long broadCastPartialNumber;
        private UUID serialPortServiceUUid;
        private UUID serialPortRxCharacteristicUUid;
        private UUID serialPortTxCharacteristicUUid;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBleStateChangeListener(BleStateChangeListener listener) {
            this.bleStateChangeListener = listener;
            return this;
        }

        public Builder setScanResultCallback(ScanResultCallback callback) {
            this.scanResultCallback = callback;
            return this;
        }

        public Builder setToken(byte[] token) {
            this.token = token;
            return this;
        }

        /**
         * The manufacturer id under which locks advertise; a scan then reports only those.
         */
        public Builder setBroadCastPartialNumber(long number) {
            this.broadCastPartialNumber = number;
            return this;
        }

        public Builder setSerialPortServiceUUid(UUID uuid) {
            this.serialPortServiceUUid = uuid;
            return this;
        }

        public Builder setSerialPortRxCharacteristicUUid(UUID uuid) {
            this.serialPortRxCharacteristicUUid = uuid;
            return this;
        }

        public Builder setSerialPortTxCharacteristicUUid(UUID uuid) {
            this.serialPortTxCharacteristicUUid = uuid;
            return this;
        }

        public XiaoanBleApiClient build() {
            return new XiaoanBleApiClient(this);
        }
    }
}

/*
 * Provides scanning for BluetoothLeScannerCompat callers on top of BluetoothAdapter's legacy LE
 * scan. One adapter scan is shared by all registered ScanCallbacks, and each raw advertisement is
 * parsed once and handed to every stored ScanRequest. The adapter scan starts when the first
 * callback registers and stops when the last one is removed. When some request's settings use
 * power-save mode, a Handler toggles the scan between active and resting periods, taking the
 * shortest periods across those requests. Starting and stopping a request both recompute that
 * schedule.
 */
package com.xiaoantech.sdk.ble.scanner;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.RequiresPermission;

import com.xiaoantech.sdk.ble.scanner.BluetoothLeScannerCompat;
import com.xiaoantech.sdk.ble.scanner.ScanCallback;
import com.xiaoantech.sdk.ble.scanner.ScanFilter;
import com.xiaoantech.sdk.ble.scanner.ScanRecord;
import com.xiaoantech.sdk.ble.scanner.ScanResult;
import com.xiaoantech.sdk.ble.scanner.ScanSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerSaveLeScanner extends BluetoothLeScannerCompat implements BluetoothAdapter.LeScanCallback {

    /**
     * May be null on a device without Bluetooth, which is why both tasks test it before use.
     */
    private final BluetoothAdapter bluetoothAdapter;
    /**
     * Keyed by callback, so each callback has at most one request. The map is also the lock for
     * reading and changing its entries.
     */
    private final Map<ScanCallback, ScanRequest> scanRequests;

    /**
     * Both periods are in milliseconds, as passed to postDelayed. They are both zero when no
     * request uses power-save mode, and the tasks treat zero as "stop cycling".
     */
    private long powerSaveRest;

    private long powerSaveScan;

    /**
     * Created lazily on the first power-save schedule, so it binds to the looper of that calling
     * thread. Handler() throws if that thread has no Looper.
     */
    private Handler handler;

    /**
     * Stop half of the cycle: it ends the adapter scan and queues the restart after the rest
     * period. If power save was turned off meanwhile, it does nothing and the chain ends.
     */
    private Runnable stopScanTask = new Runnable() {
        @Override
        @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH})
        public void run() {
            if (bluetoothAdapter != null && powerSaveRest > 0 && powerSaveScan > 0) {
                bluetoothAdapter.stopLeScan(PowerSaveLeScanner.this);
                if (handler != null) {
                    handler.postDelayed(startScanTask, powerSaveRest);
                }
            }
        }
    };

    /**
     * Start half of the cycle: it resumes scanning and queues the next stop after the scan period.
     * With scan 2000 and rest 3000, the adapter is on for 2 s, off for 3 s, and so on.
     */
    private Runnable startScanTask = new Runnable() {
        @Override
        @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH})
        public void run() {
            if (bluetoothAdapter != null && powerSaveRest > 0 && powerSaveScan > 0) {
                bluetoothAdapter.startLeScan(PowerSaveLeScanner.this);
                if (handler != null) {
                    handler.postDelayed(stopScanTask, powerSaveScan);
                }
            }
        }
    };

    public PowerSaveLeScanner() {
        this.scanRequests = new HashMap<>();
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH})
    @Override
    synchronized void startScanInternal(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        BluetoothUtils.checkAdapter(this.bluetoothAdapter);
        // A callback that is already registered is ignored and keeps its original filters and
        // settings.
        if (this.scanRequests.containsKey(callback)) {
            return;
        } else {
            boolean isEmptyRequestList;
            synchronized (scanRequests) {
                // Emptiness is read before the put, so only the first request starts the adapter.
                // Later requests join the scan already running.
                isEmptyRequestList = scanRequests.isEmpty();
                ScanRequest request = new ScanRequest(filters, settings, callback);
                this.scanRequests.put(callback, request);
            }
            // The timers are set before the adapter starts, so the first stop is due one scan
            // period from now.
            rescheduleScanTimers();

            if (isEmptyRequestList) {
                this.bluetoothAdapter.startLeScan(this);
            }
        }
    }

    // Alternates scanning and resting using the shortest power-save periods of all requests.
    private synchronized void rescheduleScanTimers() {
        // MAX_VALUE means no power-save request has been seen. Each minimum is taken on its own:
        // requests with rest/scan of 5000/2000 and 3000/4000 give rest 3000 and scan 2000.
        long rest = Long.MAX_VALUE;
        long scan = Long.MAX_VALUE;

        synchronized (scanRequests) {
            for (ScanRequest request : scanRequests.values()) {
                ScanSettings settings = request.getSettings();
                if (!settings.hasPowerSaveMode()) {
                    continue;
                }

                if (rest > settings.getPowerSaveRest()) {
                    rest = settings.getPowerSaveRest();
                }
                if (scan > settings.getPowerSaveScan()) {
                    scan = settings.getPowerSaveScan();
                }
            }
        }

        if (rest < Long.MAX_VALUE && scan < Long.MAX_VALUE) {
            this.powerSaveRest = rest;
            this.powerSaveScan = scan;

            if (handler == null) {
                handler = new Handler();
            } else {
                // Pending tasks are dropped so the old cycle and the new one never run side by
                // side.
                handler.removeCallbacks(stopScanTask);
                handler.removeCallbacks(startScanTask);
            }

            handler.postDelayed(stopScanTask, powerSaveScan);
        } else {
            // Zeroing the periods also makes any task that is already queued do nothing when it
            // runs.
            this.powerSaveScan = 0L;
            this.powerSaveRest = 0L;

            if (handler != null) {
                handler.removeCallbacks(stopScanTask);
                handler.removeCallbacks(startScanTask);
                // A rest phase may have stopped the adapter, so it is started again for the
                // requests that remain.
                if (!scanRequests.isEmpty()) {
                    bluetoothAdapter.startLeScan(this);
                }
            }
        }
    }

    @Override
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_ADMIN})
    public synchronized void stopScan(ScanCallback callback) {
        synchronized (scanRequests) {
            ScanRequest request = scanRequests.get(callback);
            if (request == null) {
                return;
            }
            // The request is removed before rescheduling so the new schedule ignores its settings.
            this.scanRequests.remove(callback);
            request.stop();
        }

        // With no requests left, this zeroes the periods and cancels the tasks, and the adapter is
        // then stopped below.
        rescheduleScanTimers();

        if (this.scanRequests.isEmpty()) {
            this.bluetoothAdapter.stopLeScan(this);
        }
    }

    @Override
    @RequiresPermission(Manifest.permission.BLUETOOTH)
    public synchronized void flushPendingScanResults(ScanCallback callback) {
        BluetoothUtils.checkAdapter(this.bluetoothAdapter);
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null!");
        }
        // An unknown callback is silently ignored.
        ScanRequest request = scanRequests.get(callback);
        if (request != null) {
            request.flush();
        }
    }

    @Override
    public synchronized void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The timestamp is elapsed-realtime nanoseconds taken when the callback arrives. The same
        // ScanResult object goes to every request.
        ScanResult scanResult = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord),
                rssi, SystemClock.elapsedRealtimeNanos());
        synchronized (scanRequests) {
            for (ScanRequest request : scanRequests.values()) {
                request.deliverResult(scanResult);
            }
        }
    }

}

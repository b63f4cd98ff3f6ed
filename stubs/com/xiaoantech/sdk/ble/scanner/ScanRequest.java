/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: one registered scan (filters, settings and
 * callback) and the results it holds back under a report delay.
 */
package com.xiaoantech.sdk.ble.scanner;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class ScanRequest {

    private final List<ScanFilter> filters;
    private final ScanSettings settings;
    private final ScanCallback callback;
    private final List<ScanResult> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean stopped;

    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    ScanRequest(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        this.filters = filters;
        this.settings = settings;
        this.callback = callback;
    }

    ScanSettings getSettings() {
        return settings;
    }

    /**
     * Hands a result that passes any filter (or any result, with no filters) to the callback, or
     * keeps it for the next flush under a report delay.
     */
    synchronized void deliverResult(ScanResult result) {
        if (stopped || !matches(result)) {
            return;
        }
        if (settings.getReportDelayMillis() <= 0) {
            callback.onScanResult(ScanCallback.CALLBACK_TYPE_ALL_MATCHES, result);
            return;
        }
        pending.add(result);
        if (pending.size() == 1) {
            handler.postDelayed(flushTask, settings.getReportDelayMillis());
        }
    }

    private boolean matches(ScanResult result) {
        if (filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the held results over together, if there are any.
     */
    synchronized void flush() {
        handler.removeCallbacks(flushTask);
        if (stopped || pending.isEmpty()) {
            return;
        }
        List<ScanResult> results = new ArrayList<>(pending);
        pending.clear();
        callback.onBatchScanResults(results);
    }

    synchronized void stop() {
        stopped = true;
        handler.removeCallbacks(flushTask);
        pending.clear();
    }
}

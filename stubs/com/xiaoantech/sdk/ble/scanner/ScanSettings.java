/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: how a scan runs and reports.
 */
package com.xiaoantech.sdk.ble.scanner;

public class ScanSettings {

    private final long reportDelayMillis;
    private final long powerSaveScan;
    private final long powerSaveRest;

    private ScanSettings(long reportDelayMillis, long powerSaveScan, long powerSaveRest) {
        this.reportDelayMillis = reportDelayMillis;
        this.powerSaveScan = powerSaveScan;
        this.powerSaveRest = powerSaveRest;
    }

    /**
     * 0 reports each result as it comes; more holds results back and hands them over together.
     */
    public long getReportDelayMillis() {
        return reportDelayMillis;
    }

    /**
     * True when the scan is to alternate scanning and resting periods.
     */
    public boolean hasPowerSaveMode() {
        return powerSaveScan > 0 && powerSaveRest > 0;
    }

    public long getPowerSaveScan() {
        return powerSaveScan;
    }

    public long getPowerSaveRest() {
        return powerSaveRest;
    }

    public static class Builder {

        private long reportDelayMillis;
        private long powerSaveScan;
        private long powerSaveRest;

        public Builder setReportDelay(long reportDelayMillis) {
            this.reportDelayMillis = reportDelayMillis;
            return this;
        }

        /**
         * Scans for scanMillis, then rests for restMillis, in turn; 0 for either scans without a
         * rest.
         */
        public Builder setPowerSave(long scanMillis, long restMillis) {
            this.powerSaveScan = scanMillis;
            this.powerSaveRest = restMillis;
            return this;
        }

        public ScanSettings build() {
            return new ScanSettings(reportDelayMillis, powerSaveScan, powerSaveRest);
        }
    }
}

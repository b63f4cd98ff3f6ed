/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: an LE advertisement parsed from its bytes.
 */
package com.xiaoantech.sdk.ble.scanner;

import android.util.SparseArray;

import java.util.Arrays;

public class ScanRecord {

    private static final int TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private final SparseArray<byte[]> manufacturerSpecificData;

    private ScanRecord(SparseArray<byte[]> manufacturerSpecificData) {
        this.manufacturerSpecificData = manufacturerSpecificData;
    }

    /**
     * Reads the advertisement's structures (a length byte, a type byte, then length - 1 bytes of
     * data) up to a zero length or the end of the bytes. A structure running past the end is
     * dropped. Returns null for null bytes.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[index + 1] & 0xFF;
            int dataStart = index + 2;
            int dataEnd = index + 1 + length;
            // The manufacturer id comes first, two bytes little-endian.
            if (type == TYPE_MANUFACTURER_SPECIFIC_DATA && dataEnd - dataStart >= 2) {
                int id = (scanRecord[dataStart] & 0xFF) | ((scanRecord[dataStart + 1] & 0xFF) << 8);
                manufacturerData.put(id, Arrays.copyOfRange(scanRecord, dataStart + 2, dataEnd));
            }
            index = dataEnd;
        }
        return new ScanRecord(manufacturerData);
    }

    /**
     * The data after the manufacturer id, or null when the advertisement has none for that id.
     */
    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerSpecificData.get(manufacturerId);
    }
}

/*
 * Stand-in for the Xiaoan bike-lock Bluetooth SDK: a lock's Bluetooth address holds the last 12
 * digits of its IMEI, two to a byte ("866123456789012" is 12:34:56:78:90:12).
 */
package com.xiaoantech.sdk.utils;

public class Util {

    /**
     * The 12 IMEI digits that an address holds: its characters without the colons.
     */
    public static String convertAddrToImei(String address) {
        return address.replace(":", "");
    }

    /**
     * The address of the lock with this IMEI, or null when the IMEI has fewer than 12 digits at
     * its end.
     */
    public static String convertImeiToAddr(String imei) {
        if (imei == null || !imei.matches(".*\\d{12}")) {
            return null;
        }
        String digits = imei.substring(imei.length() - 12);
        StringBuilder address = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                address.append(':');
            }
            address.append(digits, i, i + 2);
        }
        return address.toString();
    }
}

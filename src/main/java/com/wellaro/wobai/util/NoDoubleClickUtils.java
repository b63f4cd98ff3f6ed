package com.wellaro.wobai.util;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class NoDoubleClickUtils {

    private static final long SPACE_TIME = 1000;
    private static long lastClickTime = -SPACE_TIME;

    /**
     * True when the previous accepted tap was less than a second ago; otherwise the tap is
     * accepted and starts a new window.
     */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < SPACE_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

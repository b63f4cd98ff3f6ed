package com.wellaro.wobai.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标: sends the launcher badge broadcast that badge-aware launchers listen for.
 */
public class BadgerUtils {

    private static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * Shows count on the app's launcher icon.
     */
    public static void addBadger(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher == null ? "" : launcher.getClassName());
        context.sendBroadcast(intent);
    }

    /**
     * Clears the launcher icon's count.
     */
    public static void removeCount(Context context) {
        addBadger(context, 0);
    }
}

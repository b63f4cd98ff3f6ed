/*
 * Stateless helpers used across the app: device and app facts, number and time formatting,
 * distance between coordinates, system state checks, and small UI pieces such as the photo source
 * dialog and the press animation. Each method reads only its arguments and system services, so
 * they can be called in any order.
 */
package com.wellaro.wobai.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

/**
 * 通用工具
 */
public class MyUtil {

    /**
     * The activity behind context, unwrapping ContextWrappers (a dialog's context wraps its
     * activity), or null when there is none.
     */
    public static Activity getActivity(Context context) {
        // Activity is itself a ContextWrapper, so it is checked before unwrapping; reaching a
        // non-wrapper base context ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Offers taking a photo (when config enables the camera) or picking up to maxSize from the
     * gallery; the photos reach callback under requestCode. Cancel closes the dialog.
     */
    public static void createPhotoChooseDialog(final int requestCode, final int maxSize, final Activity activity,
                                               FunctionConfig config, final GalleryFinal.OnHanlderResultCallback callback) {
        // Only maxSize and the camera flag are taken from config; its other settings are not
        // passed on to GalleryFinal.
        final FunctionConfig pickConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(maxSize)
                .setEnableCamera(config.isEnableCamera())
                .build();
        // The item list depends on the camera flag, so which is no fixed index; the click handler
        // compares the item text instead.
        final String[] items = pickConfig.isEnableCamera()
                ? new String[]{"拍照", "从相册选择"} : new String[]{"从相册选择"};
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed first, so the dialog is gone before the camera or gallery
                        // screen opens.
                        dialog.dismiss();
                        if ("拍照".equals(items[which])) {
                            GalleryFinal.openCamera(activity, requestCode, pickConfig, callback);
                        } else {
                            GalleryFinal.openGalleryMuti(activity, requestCode, pickConfig, callback);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 手机品牌
     */
    public static String getSystemBARND() {
        return Build.BRAND;
    }

    /**
     * The app version sent with requests: its version name.
     */
    public static String getAppInfo(Context context) {
        return getAppVersionName(context);
    }

    /**
     * 当前版本名, or "" when the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * value rounded half up to scale decimals, e.g. (4.5, 0) gives "5" and (3.456, 2) "3.46".
     */
    public static String formatBy2Scale(double value, int scale) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 rounds to "2.68" as written,
        // not by its binary value; HALF_UP rounds negatives away from zero, so -4.5 gives "-5".
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Seconds as hours:minutes:seconds, e.g. 3725 gives "01:02:05".
     */
    public static String FormatMiss(int seconds) {
        // Hours are not capped at 24: 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Great-circle distance between two points, in kilometres with three decimals, e.g. "0.015".
     */
    public static String gpsToDistanceKM(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        // Haversine: a and b are the sines of half the latitude and longitude differences.
        double a = Math.sin((radLat2 - radLat1) / 2);
        double b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
        // 6378.137 is the Earth's equatorial radius in km (WGS-84); min(1, …) keeps rounding from
        // pushing the root above 1, where asin would return NaN. One degree of latitude gives
        // about 111.3 km.
        double km = 2 * 6378.137 * Math.asin(Math.min(1, Math.sqrt(h)));
        // Three decimals of a kilometre is metre resolution, rounded half up.
        return BigDecimal.valueOf(km).setScale(3, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * True unless one of this app's processes is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only foreground processes count, and one whose package list is null is skipped.
                if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || process.pkgList == null) {
                    continue;
                }
                // A process may host several packages; finding this app's package means the app is
                // in front.
                for (String pkg : process.pkgList) {
                    if (pkg.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        // Also true when the process list cannot be read (null).
        return true;
    }

    /**
     * Press feedback for a panel: it shrinks slightly (scale) and/or dims (fade) and springs
     * back.
     */
    public static void initViewDownAnimation(View view, boolean scale, boolean fade) {
        // true makes the scale and alpha share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        if (scale) {
            set.addAnimation(pressAnimation(new ScaleAnimation(1f, 0.97f, 1f, 0.97f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)));
        }
        if (fade) {
            set.addAnimation(pressAnimation(new AlphaAnimation(1f, 0.7f)));
        }
        view.startAnimation(set);
    }

    private static Animation pressAnimation(Animation animation) {
        animation.setDuration(100);
        // One reverse repeat plays each effect forward, then back, 200 ms in all, ending at full
        // size and opacity.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * A stable id for this device (ANDROID_ID with brand and model), the same on every call.
     */
    public static String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The three values are hashed into a type 3 (MD5-based) UUID, so the id changes only if
        // ANDROID_ID, brand or model changes, as ANDROID_ID does after a factory reset.
        return UUID.nameUUIDFromBytes((androidId + Build.BRAND + Build.MODEL).getBytes()).toString();
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvalible(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network can be active yet not connected, for example while it is still connecting, so
        // both checks must hold.
        return info != null && info.isConnected();
    }

    /**
     * GPS是否开启
     */
    public static boolean isGpsEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, so network location alone counts as off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}

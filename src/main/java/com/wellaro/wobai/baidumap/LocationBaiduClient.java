/*
 * Wraps LocationManager for a single listener. start() registers locationListener with each
 * provider in PROVIDERS that the device has, then posts the newest cached fix so the caller gets a
 * position before the first live update. Every fix passes through locationListener, which drops
 * fixes once the client is stopped and, when onceOnly is set, stops after the first one. The
 * started flag is the switch shared by start, stop and the listener, and all delivery runs on the
 * main looper.
 */
package com.wellaro.wobai.baidumap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Location fixes from Android's LocationManager, GPS and network providers both, handed to one
 * listener on the main thread. start() also hands on the newest last known fix at once.
 */
public class LocationBaiduClient {

    /**
     * On equal fix times the strict comparison in start() keeps the GPS fix, because GPS is
     * checked first.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final long scanSpan;
    private final boolean onceOnly;
    private final OnReceiveListener listener;
    /**
     * Main-looper handler for the posted last known fix; stop() clears it, so a stopped client
     * delivers nothing late.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set before the providers are registered, so early fixes pass the check in onLocationChanged;
     * stop() clears it.
     */
    private boolean started;

    /**
     * 定位结果监听
     */
    public interface OnReceiveListener {
        void onReceiveLocation(Location location);

        void onReceiveFail(String message);
    }

    /**
     * @param scanSpan 定位间隔，毫秒
     * @param onceOnly true 时只定位一次，收到第一个位置后停止
     * @param listener 定位结果监听
     */
    public LocationBaiduClient(Context context, int scanSpan, boolean onceOnly, OnReceiveListener listener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.scanSpan = scanSpan;
        this.onceOnly = onceOnly;
        this.listener = listener;
    }

    /**
     * 开始定位; a client already started stays as it is.
     */
    public void start() {
        if (started) {
            return;
        }
        if (locationManager == null) {
            listener.onReceiveFail("定位服务不可用");
            return;
        }
        started = true;
        Location last = null;
        try {
            for (String provider : PROVIDERS) {
                // Providers the device lacks are skipped; a provider that exists but is switched
                // off is still registered and delivers once it is turned on.
                if (locationManager.getAllProviders().contains(provider)) {
                    // minDistance is 0, so updates are limited by scanSpan alone.
                    locationManager.requestLocationUpdates(provider, scanSpan, 0, locationListener, Looper.getMainLooper());
                    Location known = locationManager.getLastKnownLocation(provider);
                    // Keeps the newest cached fix by time; for example, a fix with getTime 5000
                    // beats one with 3000 whichever provider gave it.
                    if (known != null && (last == null || known.getTime() > last.getTime())) {
                        last = known;
                    }
                }
            }
        } catch (SecurityException e) {
            // Undoes any registration made before the exception and clears started, so start() can
            // be tried again once permission is granted.
            stop();
            listener.onReceiveFail("没有定位权限");
            return;
        }
        // Reported but not fatal: the client stays started, still posts any cached fix, and
        // delivers once a provider is switched on.
        if (!anyProviderEnabled()) {
            listener.onReceiveFail("定位未开启");
        }
        if (last != null) {
            // Posted rather than called, so the listener runs after start() returns; it goes
            // through locationListener, so onceOnly and stop() apply to it as to a live fix.
            final Location fix = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    locationListener.onLocationChanged(fix);
                }
            });
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        started = false;
        // Drops a last known fix posted by start() that has not been delivered yet.
        handler.removeCallbacksAndMessages(null);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    private boolean anyProviderEnabled() {
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Drops fixes that arrive after stop().
            if (!started) {
                return;
            }
            if (onceOnly) {
                // Stopping before the callback clears started, so the listener may call start()
                // again from inside onReceiveLocation.
                stop();
            }
            listener.onReceiveLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Fails only when both providers are off; losing one while the other is still on is
            // silent.
            if (!anyProviderEnabled()) {
                listener.onReceiveFail("定位未开启");
            }
        }

        // Required before API 30; a provider coming back on simply delivers fixes again.
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
}

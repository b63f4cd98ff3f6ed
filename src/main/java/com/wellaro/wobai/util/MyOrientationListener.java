/*
 * Registers itself with SensorManager for one heading sensor and turns each event into degrees
 * before filtering. Rotation vector events go through a rotation matrix to the azimuth, while
 * orientation events already carry it in values[0]. lastX, the last heading reported, is the only
 * state kept between events and decides whether the listener hears of a new one.
 */
package com.wellaro.wobai.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Compass from the rotation vector sensor, or the orientation sensor where there is none. Calls
 * back with the heading in degrees (0 north, clockwise, 0 to 360) whenever it turns by more than
 * one degree.
 */
public class MyOrientationListener implements SensorEventListener {

    private final SensorManager sensorManager;
    private OnOrientationListener onOrientationListener;
    /**
     * NaN, so the first reading is always passed on.
     */
    private float lastX = Float.NaN;
    /**
     * Reused for every event instead of allocating new arrays per sensor update.
     */
    private final float[] rotation = new float[9];
    private final float[] angles = new float[3];

    public MyOrientationListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 开始监听方向
     */
    public void start() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        if (sensor != null) {
            // Uses the SENSOR_DELAY_UI rate; if the device has neither sensor, no heading is ever
            // reported.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 停止监听方向
     */
    public void stop() {
        if (sensorManager != null) {
            // Unregisters this listener from every sensor it was registered with.
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x;
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotation, event.values);
            SensorManager.getOrientation(rotation, angles);
            // getOrientation gives the azimuth in radians from -π to π; adding 360 before % 360
            // maps it to 0–360, so -90 becomes 270.
            x = (float) ((Math.toDegrees(angles[0]) + 360) % 360);
        } else {
            x = event.values[0];
        }
        // Compares raw values, so 359.5 followed by 0.2 differ by 359.3 and are reported.
        if (Float.isNaN(lastX) || Math.abs(x - lastX) > 1.0) {
            lastX = x;
            if (onOrientationListener != null) {
                onOrientationListener.onOrientationChanged(x);
            }
        }
    }

    /** Accuracy changes do not change the heading. */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 方向变化回调
     */
    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}

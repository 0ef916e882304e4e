/*
 * Maps accelerometer readings to one of three orientation codes, 0, 1 or 2, held in a single
 * shared instance. resume and pause register and unregister the sensor listener, while callbacks
 * are added and removed separately. Each reading recomputes the code, and callbacks hear only
 * about changes. The code starts at 0 and keeps its last value while paused.
 */
package com.valtalix.android.kinder.camera.helper.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class OrientationListener {
    private List<OrientationCallback> listeners;
    private int orientation = 0;

    public interface OrientationCallback {
        void onOrientationChanged(int orientation);
    }

    /**
     * The holder class is loaded, and the instance created, the first time getInstance is called.
     */
    private static class InstanceHolder {
        private static OrientationListener instance = new OrientationListener();
    }

    private OrientationListener() {
        listeners = new ArrayList<>();
    }

    public static OrientationListener getInstance() {
        return InstanceHolder.instance;
    }

    public void addListener(OrientationCallback callback) {
        listeners.add(callback);
    }

    public int getOrientation() {
        return orientation;
    }

    /** Starts following the accelerometer; the camera page calls it when it comes to the front. */
    public void resume(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void pause(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    public void removeListener(OrientationCallback callback) {
        listeners.remove(callback);
    }

    public void notifyListeners(int orientation) {
        for (OrientationCallback callback : listeners) {
            callback.onOrientationChanged(orientation);
        }
    }

    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (null == event || null == event.sensor) {
                return;
            }

            int sensorType = event.sensor.getType();
            // Copied because the framework may reuse the event object after this call returns.
            float[] values = event.values.clone();
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                float x = values[0];
                float y = values[1];
                double z = values[2];
                // degree is the tilt of the gravity vector out of the x-y plane. At 85 or more,
                // with the device lying face up, roll is forced to 270, which yields code 0.
                double degree = Math.atan2(z, Math.sqrt((x * x) + (y * y))) / Math.PI * 180;
                // Shifting atan2 by -180 and wrapping into [0, 360) gives these results. With
                // x=9.8, y=0: 0-180 = -180, plus 360 = 180, code 1. With x=-9.8, y=0: 180-180 = 0,
                // code 2. With x=0, y=9.8: 90-180 = -90, plus 360 = 270, code 0.
                double roll = Math.atan2(y, x) / Math.PI * 180 - 180;
                roll = roll < 0 ? roll + 360 : roll;
                roll = degree >= 85 ? 270 : roll;

                int tmpOrientation = orientation;

                // The ranges are half-open, so rolls in [45, 145) and [225, 315) fall through to
                // code 0.
                if (isInRange(roll, 315, 360) || isInRange(roll, 0, 45)) {
                    tmpOrientation = 2;
                } else if (isInRange(roll, 145, 225)) {
                    tmpOrientation = 1;
                } else {
                    tmpOrientation = 0;
                }

                if (tmpOrientation != orientation) {
                    orientation = tmpOrientation;
                    notifyListeners(orientation);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private boolean isInRange(double value, double start, double end) {
        return value >= start && value < end;
    }
}

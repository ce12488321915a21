package com.beldetia.show.pages.photo.camera.face;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.core3.AppManager;

/**
 * Follows the device's rotation from the gravity sensor, so that face detection can turn camera
 * frames upright. The latest rotation is kept in direction for every reader.
 */
public class Accelerometer {

    /** Clockwise rotation of the device in quarter turns. */
    public enum Direction {
        DEG_0(0),
        DEG_90(1),
        DEG_180(2),
        DEG_270(3);

        private final int value;

        Direction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static volatile Direction direction = Direction.DEG_0;

    public SensorManager sensorManager;
    public boolean running;

    public final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            float x = event.values[0];
            float y = event.values[1];
            // The axis that gravity pulls along most tells which edge of the screen is down.
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    direction = x > 0 ? Direction.DEG_0 : Direction.DEG_180;
                } else {
                    direction = y > 0 ? Direction.DEG_90 : Direction.DEG_270;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public Accelerometer() {
        this.sensorManager = (SensorManager) AppManager.application.getSystemService(Context.SENSOR_SERVICE);
    }
}

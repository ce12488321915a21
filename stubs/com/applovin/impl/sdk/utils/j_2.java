/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.applovin.impl.sdk.n_2;

/** Tells its listener when the device starts and stops being shaken. */
public class j_2 implements SensorEventListener {

    /** Told when a shake starts (d) and ends (e). */
    public interface a_2 {
        void d();

        void e();
    }

    private static final float SHAKE_ACCELERATION = 1.5f * SensorManager.GRAVITY_EARTH;

    private final n_2 sdk;
    private final a_2 listener;
    private boolean shaking;

    public j_2(n_2 sdk, a_2 listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    /** Starts listening to the accelerometer. */
    public void a() {
        SensorManager sensors = (SensorManager) sdk.P().getSystemService(Context.SENSOR_SERVICE);
        if (sensors == null) return;
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        boolean strong = Math.sqrt(x * x + y * y + z * z) > SHAKE_ACCELERATION;
        if (strong && !shaking) {
            shaking = true;
            listener.d();
        } else if (!strong && shaking) {
            shaking = false;
            listener.e();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

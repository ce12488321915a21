/*
 * Turns accelerometer readings into forward and backward tilt events for a TiltListener, and
 * pauses or resumes sensor updates on two broadcasts received through sdk.am(). The constructor
 * gets the SensorManager by calling getSystemService on what sdk.P() returns, with a service name
 * built at runtime, and picks the default accelerometer. Nothing is registered until
 * startListening. Each sensor event updates a smoothed Z-axis value, and the listener fires only
 * when that value crosses 0.8 or -0.8. The first broadcast action unregisters the sensor listener,
 * and the second calls startListening again.
 */
package com.applovin.impl.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.AppLovinBroadcastManager;
import com.applovin.impl.sdk.n_2;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TiltDetector
        implements SensorEventListener, AppLovinBroadcastManager.Receiver
{
    private final Sensor accelerometer;
    private final SensorManager sensorManager;
    private final TiltListener listener;
    private final n_2 sdk;
    /**
     * Running average of Z acceleration in units of gravity; it starts at 0 and stays within [-1,
     * 1] because each input is clamped.
     */
    private float filteredAcceleration;

    public interface TiltListener
    {
        void onTiltForward();

        void onTiltBackward();
    }

    public TiltDetector(final n_2 sdk,
                        final TiltListener listener)
    {
        this.sdk = sdk;
        // The service name is decoded by XOR with a repeating two-byte key before the lookup.
        byte[] serviceBytes = new byte[]{
                (byte) 0x92, (byte) 0x09, (byte) 0x8f, (byte) 0x1f, (byte) 0x8e, (byte) 0x1e
        };
        byte[] serviceKey = new byte[]{
                (byte) 0xe1, (byte) 0x6c
        };
        for (int i = 0, ki = 0; i < serviceBytes.length; ++i, ++ki) {
            if (ki >= serviceKey.length) ki = 0;
            serviceBytes[i] ^= serviceKey[ki];
        }
        sensorManager = (SensorManager) sdk.P().getSystemService(new String(serviceBytes, StandardCharsets.UTF_8));
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.listener = listener;
    }

    /**
     * Unregisters before registering, for both the sensor and the receiver, so repeated calls,
     * including the one from onReceive, never leave duplicate registrations. The 50 ms sampling
     * period is passed as 50,000 microseconds.
     */
    public void startListening()
    {
        sensorManager.unregisterListener(this);
        sensorManager.registerListener(this, accelerometer,
                (int) TimeUnit.MILLISECONDS.toMicros(50));
        sdk.am().unregisterReceiver(this);
        byte[] firstActionBytes = new byte[]{
                (byte) 0x27, (byte) 0x95, (byte) 0x29, (byte) 0xd4, (byte) 0x25, (byte) 0x8a, (byte) 0x34, (byte) 0x96, (byte) 0x2b, (byte) 0x8c, (byte) 0x2d, (byte) 0x94, (byte) 0x6a, (byte) 0x9b, (byte) 0x34, (byte) 0x8a, (byte) 0x28, (byte) 0x93, (byte) 0x27, (byte) 0x9b, (byte) 0x30, (byte) 0x93, (byte) 0x2b, (byte) 0x94, (byte) 0x1b, (byte) 0x8a, (byte) 0x25, (byte) 0x8f, (byte) 0x37, (byte) 0x9f, (byte) 0x20
        };
        byte[] firstActionKey = new byte[]{
                (byte) 0x44, (byte) 0xfa
        };
        for (int i = 0, ki = 0; i < firstActionBytes.length; ++i, ++ki) {
            if (ki >= firstActionKey.length) ki = 0;
            firstActionBytes[i] ^= firstActionKey[ki];
        }
        sdk.am().registerReceiver(this,
                new IntentFilter(new String(firstActionBytes, StandardCharsets.UTF_8)));
        byte[] secondActionBytes = new byte[]{
                (byte) 0xfd, (byte) 0xa9, (byte) 0xf3, (byte) 0xe8, (byte) 0xff, (byte) 0xb6, (byte) 0xee, (byte) 0xaa, (byte) 0xf1, (byte) 0xb0, (byte) 0xf7, (byte) 0xa8, (byte) 0xb0, (byte) 0xa7, (byte) 0xee, (byte) 0xb6, (byte) 0xf2, (byte) 0xaf, (byte) 0xfd, (byte) 0xa7, (byte) 0xea, (byte) 0xaf, (byte) 0xf1, (byte) 0xa8, (byte) 0xc1, (byte) 0xb4, (byte) 0xfb, (byte) 0xb5, (byte) 0xeb, (byte) 0xab, (byte) 0xfb, (byte) 0xa2
        };
        byte[] secondActionKey = new byte[]{
                (byte) 0x9e, (byte) 0xc6
        };
        for (int i = 0, ki = 0; i < secondActionBytes.length; ++i, ++ki) {
            if (ki >= secondActionKey.length) ki = 0;
            secondActionBytes[i] ^= secondActionKey[ki];
        }
        sdk.am().registerReceiver(this,
                new IntentFilter(new String(secondActionBytes, StandardCharsets.UTF_8)));
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy)
    {
    }

    @Override
    public void onSensorChanged(final SensorEvent event)
    {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Dividing Z by 9.81 gives g units, clamped to [-1, 1]; a reading of 12 m/s² gives
            // 1.22, which becomes 1.0.
            final float clampedAcceleration = Math.max(Math.min(
                    event.values[SensorManager.DATA_Z] / 9.81f,
                    1.0f), -1.0f);
            final float oldFilteredAcceleration = filteredAcceleration;
            // Each sample moves the average halfway toward the new reading: from 0 with steady 1.0
            // readings it goes 0.5, 0.75, 0.875, so a forward tilt fires on the third sample.
            filteredAcceleration = 0.5f * filteredAcceleration
                    + 0.5f * clampedAcceleration;
            // Events fire only on a crossing: the old value must be below 0.8 and the new one
            // above it. Staying tilted emits nothing more until the average falls to 0.8 or below
            // and rises again, and exactly 0.8 never counts.
            if (oldFilteredAcceleration < 0.8f && filteredAcceleration > 0.8f) {
                listener.onTiltForward();
            } else if (oldFilteredAcceleration > -0.8f && filteredAcceleration < -0.8f) {
                listener.onTiltBackward();
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent,
                          @Nullable final Map<String, Object> extraInfo)
    {
        final String intentAction = intent.getAction();
        // The action is decoded with the same repeating-key XOR. The first action stops sensor
        // updates but leaves the broadcast receiver registered, so the second action can still
        // resume them.
        byte[] firstActionBytes = new byte[]{
                (byte) 0x59, (byte) 0x24, (byte) 0x57, (byte) 0x65, (byte) 0x5b, (byte) 0x3b, (byte) 0x4a, (byte) 0x27, (byte) 0x55, (byte) 0x3d, (byte) 0x53, (byte) 0x25, (byte) 0x14, (byte) 0x2a, (byte) 0x4a, (byte) 0x3b, (byte) 0x56, (byte) 0x22, (byte) 0x59, (byte) 0x2a, (byte) 0x4e, (byte) 0x22, (byte) 0x55, (byte) 0x25, (byte) 0x65, (byte) 0x3b, (byte) 0x5b, (byte) 0x3e, (byte) 0x49, (byte) 0x2e, (byte) 0x5e
        };
        byte[] firstActionKey = new byte[]{
                (byte) 0x3a, (byte) 0x4b
        };
        for (int i = 0, ki = 0; i < firstActionBytes.length; ++i, ++ki) {
            if (ki >= firstActionKey.length) ki = 0;
            firstActionBytes[i] ^= firstActionKey[ki];
        }
        if (new String(firstActionBytes, StandardCharsets.UTF_8).equals(intentAction))
        {
            sensorManager.unregisterListener(this);
        } else {
            byte[] secondActionBytes = new byte[]{
                    (byte) 0xc7, (byte) 0x29, (byte) 0xc9, (byte) 0x68, (byte) 0xc5, (byte) 0x36, (byte) 0xd4, (byte) 0x2a, (byte) 0xcb, (byte) 0x30, (byte) 0xcd, (byte) 0x28, (byte) 0x8a, (byte) 0x27, (byte) 0xd4, (byte) 0x36, (byte) 0xc8, (byte) 0x2f, (byte) 0xc7, (byte) 0x27, (byte) 0xd0, (byte) 0x2f, (byte) 0xcb, (byte) 0x28, (byte) 0xfb, (byte) 0x34, (byte) 0xc1, (byte) 0x35, (byte) 0xd1, (byte) 0x2b, (byte) 0xc1, (byte) 0x22
            };
            byte[] secondActionKey = new byte[]{
                    (byte) 0xa4, (byte) 0x46
            };
            for (int i = 0, ki = 0; i < secondActionBytes.length; ++i, ++ki) {
                if (ki >= secondActionKey.length) ki = 0;
                secondActionBytes[i] ^= secondActionKey[ki];
            }
            if (new String(secondActionBytes, StandardCharsets.UTF_8).equals(intentAction))
            {
                // startListening re-registers the sensor and both actions, and its
                // unregister-first steps keep this from duplicating registrations.
                startListening();
            }
        }
    }
}

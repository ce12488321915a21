/*
 * Tracks device motion from the gravity sensor and the gyroscope, and exposes a decaying sum of
 * rotation rates through b() and a tilt angle through c(). The constructor only looks up the
 * sensors, reads the interval and decay factor from f, and registers for two broadcast actions.
 * Listening starts when a() runs, either directly or on the second action, and stops on the first
 * action. onSensorChanged writes h and g, which b() and c() read.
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

import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.applovin.impl.sdk.AppLovinBroadcastManager;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.c.b_2;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class o_2 implements SensorEventListener, AppLovinBroadcastManager.Receiver {
    private final n_2 f;
    private final SensorManager c;

    // gravity sensor
    private final Sensor d;
    // gyroscope sensor
    private final Sensor e;
    // sampling interval in milliseconds
    private final int a;
    // factor applied to the accumulated rotation on each gyroscope event
    private final float b;
    // accumulated rotation
    private float h;
    // last gravity values
    private float[] g;

    public o_2(n_2 f) {
        this.f = f;
        Context context = f.P();
        XorCodec codec = CryptoTables.codec;
        this.c =
                (SensorManager) context.getSystemService(codec.decode(new byte[]{}, new byte[]{}));

        d = c.getDefaultSensor(Sensor.TYPE_GRAVITY);
        e = c.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        a = f.a(b_2.ea).intValue();
        b = f.a(b_2.dZ).floatValue();

        f.am().registerReceiver(this, new IntentFilter(codec.decode(new byte[]{}, new byte[]{})));
        f.am().registerReceiver(this, new IntentFilter(codec.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    public void onReceive(Context context, Intent intent, @Nullable Map<String, Object> extraInfo) {
        String action = intent.getAction();
        // XOR-decode the first action name
        byte[] pauseAction = {};
        byte[] pauseKey = {-42, -115};
        // XORs each byte with the key byte at the same index, with k wrapping to 0 past the key's
        // end.
        for (int i = 0, k = 0; i < pauseAction.length; i++, k++) {
            if (k >= pauseKey.length) {
                k = 0;
            }
            pauseAction[i] ^= pauseKey[k];
        }
        if (new String(pauseAction, StandardCharsets.UTF_8).equals(action)) {
            c.unregisterListener(this);
        } else {
            // XOR-decode the second action name
            byte[] resumeAction = {};
            byte[] resumeKey = {-80, -33};
            for (int i = 0, k = 0; i < resumeAction.length; i++, k++) {
                if (k >= resumeKey.length) {
                    k = 0;
                }
                resumeAction[i] ^= resumeKey[k];
            }
            if (new String(resumeAction, StandardCharsets.UTF_8).equals(action)) {
                a();
            }
        }
    }

    /**
     * Unregistering first keeps repeated calls from leaving this listener registered twice, and
     * each sensor is added only when its flag is true. An interval of a = 200 ms becomes 200000
     * µs, the unit registerListener takes.
     */
    public void a() {
        c.unregisterListener(this);

        if (f.O().a(b_2.dX).booleanValue()) {
            c.registerListener(this, d, (int) TimeUnit.MILLISECONDS.toMicros(a));
        }

        if (f.O().a(b_2.dY).booleanValue()) {
            c.registerListener(this, e, (int) TimeUnit.MILLISECONDS.toMicros(a));
        }
    }

    public float b() {
        return h;
    }

    /**
     * gravity[2] / 9.81 is the cosine of the angle to the device z axis. So z ≈ 9.81 (face up)
     * gives 0 degrees, z ≈ 0 (upright) gives 90, and face down gives 180. The result is 0 before
     * any gravity event arrives.
     */
    public float c() {
        final float[] gravity = this.g;
        if (gravity == null) {
            return 0f;
        } else {
            return (float) Math.toDegrees(Math.acos(gravity[2] / 9.81f));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            g = event.values;
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // Decays h by b, then adds the absolute rates of all three axes. For example, h = 2, b
            // = 0.5 and values (0.1, -0.2, 0.3) give 1 + 0.6 = 1.6. The assignment inside h *= b
            // is overwritten on the next line.
            float decayed = h *= b;
            h = Math.abs(event.values[2])
                    + (Math.abs(event.values[1]) + Math.abs(event.values[0]))
                    + decayed;
        }
    }
}

/*
 * Reads device state from the KeyguardManager system service by calling methods on it through
 * reflection, looked up by name. isSupported invokes one no-argument method and uses its Boolean
 * result. fetchToken invokes another and returns its string form. fetchValue and fetchCode always
 * return null, and submitTo reports to the callback at once instead of queuing work.
 */
package com.telriren.android.deviceid.provider;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.annotation.Nullable;

import com.telriren.android.probe.service.AbstractProbe;
import com.telriren.android.probe.service.ProbeCallback;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

public class KeyguardIdProvider extends AbstractProbe {
    private final KeyguardManager keyguardManager;

    /**
     * Same pairing scheme as the other providers, but the first byte is XORed with 99 and later
     * bytes with the previous byte and key ^ 118.
     */
    private static String decryptString(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = 2 * i;
                int high = "".indexOf(chars[pos]) << 4;
                byte value = (byte) (high | "".indexOf(chars[pos + 1]));
                bytes[i] = value;
            }
            byte mask = (byte) (key ^ 118);
            bytes[0] ^= 99;
            byte previous = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                previous = bytes[i];
            }

            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public KeyguardIdProvider(Context context, ProbeCallback probeService) {
        super(context, probeService);
        // getSystemService may return null, so both reflective paths check the field before use.
        keyguardManager = (KeyguardManager) context.getSystemService(decryptString("", 31));
    }

    @Override
    public boolean isSupported() {
        if (keyguardManager == null) {
            return false;
        } else {
            try {
                // getDeclaredMethod only finds methods declared on the runtime class itself, not
                // inherited ones. A missing method throws, and the catch turns that into false.
                Method method = keyguardManager.getClass().getDeclaredMethod(decryptString("", 85));
                Object object = method.invoke(keyguardManager);
                // A null result counts as unsupported, and a non-Boolean result fails the cast and
                // also ends as false.
                return object == null ? false : (Boolean) object;
            } catch (Throwable t) {
                return false;
            }
        }
    }


    @Nullable
    @Override
    public String fetchValue() {
        return null;
    }

    @Override
    public void submitTo(ThreadPoolExecutor executor) {
        // The executor is not used, so the callback runs synchronously on the calling thread.
        callback.onProbeResult(this);
    }

    @Nullable
    @Override
    public String fetchCode() {
        return null;
    }

    @Nullable
    @Override
    public String fetchToken() {
        if (keyguardManager != null) {
            try {
                Method method = keyguardManager.getClass().getDeclaredMethod(decryptString("", 9));
                Object object = method.invoke(keyguardManager);
                // Accepts any returned object and returns its toString, or null when the call
                // returns null.
                return object == null ? null : object.toString();
            } catch (Throwable t) {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public String getTag() {
        return decryptString("", 4);
    }
}

/*
 * Loads a class by name through reflection in the constructor and calls its Context-taking methods
 * for value, code and token. isSupported reports whether that loading got anywhere. getResult
 * instead combines several system properties into one string. submitTo reports straight to the
 * callback without using the executor.
 */
package com.telriren.android.deviceid.provider;

import app.text.TextBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telriren.android.device.checks.PropertyReader;
import com.telriren.android.probe.service.AbstractProbe;
import com.telriren.android.probe.service.ProbeCallback;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

public class ReflectionIdProvider extends AbstractProbe {
    /**
     * Both are set by instantiateProvider and stay null if loading fails. The class can be set
     * while the instance is null when newInstance throws.
     */
    private Class providerClass;
    private Object providerInstance;

    /**
     * Same pairing scheme as the other providers, with the first byte XORed with 33 and later
     * bytes with the previous byte and key ^ 42.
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
            byte mask = (byte) (key ^ 42);
            bytes[0] ^= 33;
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

    public ReflectionIdProvider(Context context, ProbeCallback probeService) {
        super(context, probeService);
        instantiateProvider();
    }

    @Override
    public boolean isSupported() {
        // True once the class is found even if instantiation failed; in that case the fetch
        // methods still return null because they test providerInstance.
        return providerClass != null || providerInstance != null;
    }

    @Nullable
    @Override
    public String getResult() {
        return readCombinedId();
    }

    private String readCombinedId() {
        String i = PropertyReader.getProperty(decryptString("", 43));
        String n = PropertyReader.getProperty(decryptString("", 108));
        String o = PropertyReader.getProperty(decryptString("", 21));
        // Continues only when at least one of the three properties is non-empty, and only then
        // reads the fourth; with all three empty the result is null.
        if (!TextUtils.isEmpty(o) || !TextUtils.isEmpty(n) || !TextUtils.isEmpty(i)) {
            String p = PropertyReader.getProperty(decryptString("", 84));
            // Chains o, a separator, p, a second separator and i, then hands the builder, a third
            // separator and n to TextBuilder.appendStrings.
            return TextBuilder.appendStrings(TextBuilder.newBuilderWith(o).append(decryptString("", 0)).append(p).append(decryptString("", 105)).append(i), decryptString("", 51), n);
        } else {
            return null;
        }
    }

    @SuppressLint({"PrivateApi"})
    private void instantiateProvider() {
        try {
            String c = decryptString("", 41);
            // newInstance needs an accessible no-argument constructor. Any Throwable from loading
            // or construction is swallowed, leaving the fields as they were.
            providerClass = Class.forName(c);
            providerInstance = providerClass.newInstance();
        } catch (Throwable throwable) {
        }

    }

    @Nullable
    @Override
    public String fetchValue() {
        if (providerInstance == null) {
            return null;
        } else {
            try {
                // The looked-up method must take exactly one Context parameter. A missing method,
                // an invocation failure or a non-String result all end in null.
                Method method = providerClass.getDeclaredMethod(decryptString("", 31), Context.class);
                Object object = method.invoke(providerInstance, context);
                return (String) object;
            } catch (Throwable t) {
                return null;
            }
        }
    }

    @Override
    public void submitTo(ThreadPoolExecutor executor) {
        callback.onProbeResult(this);
    }


    @Override
    public String fetchCode() {
        if (providerInstance == null) {
            return null;
        }
        try {
            Method method = providerClass.getDeclaredMethod(decryptString("", 99), Context.class);
            Object object = method.invoke(providerInstance, context);
            return (String) object;
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public String fetchToken() {
        if (providerInstance == null) {
            return null;
        }
        try {
            Method method = providerClass.getDeclaredMethod(decryptString("", 28), Context.class);
            Object object = method.invoke(providerInstance, context);
            return (String) object;
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public String getTag() {
        // Uses the same input and key as the class name in instantiateProvider, so the tag is that
        // class name.
        return decryptString("", 41);
    }
}

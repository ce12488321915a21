/*
 * Obtains identifiers from a bound remote service through the ServiceInterface binding.
 * onBinderConnected resolves the binder to a ServiceInterface, stores it in a static field and
 * reports back through the callback. isSupported, fetchValue, fetchCode and fetchToken then query
 * that field and fall back to false or null when it is unset or a call throws. buildIntent names
 * the component to bind, and getResult reads a system property without touching the binder.
 */
package com.telriren.android.deviceid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.aidl.service.ServiceInterface;

import com.telriren.android.device.checks.PropertyReader;
import com.telriren.android.probe.service.AbstractIdProvider;
import com.telriren.android.probe.service.ProbeCallback;

public class AidlDeviceIdProvider extends AbstractIdProvider {
    /**
     * Static, so every instance shares one connection; it stays null until onBinderConnected runs,
     * and every query made before that returns false or null.
     */
    private static ServiceInterface remoteService = null;

    public AidlDeviceIdProvider(Context context, ProbeCallback probeService) {
        super(context, probeService);
    }

    /**
     * Each pair of characters becomes one byte, taking its high and low nibble from the
     * characters' positions in a lookup string; an odd trailing character is dropped by the
     * integer division. The first byte is XORed with 24. Each later byte is XORed with the
     * previous decoded byte and with key ^ 125, so key 54 gives mask 75. Any exception prints its
     * stack trace and yields an empty string.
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
            byte mask = (byte) (key ^ 125);
            bytes[0] ^= 24;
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

    @Override
    public boolean isSupported() {
        if (remoteService == null) {
            return false;
        } else {
            try {
                // Catching Throwable covers remote failures such as a dead binder as well as
                // runtime errors, so callers only ever see false.
                return remoteService.isEnabled();
            } catch (Throwable t) {
                return false;
            }
        }
    }

    private String fetchVendorId() {
        // Works without a bound service because it reads a system property, not the binder.
        return PropertyReader.getProperty(decryptString("", 54));
    }

    @Nullable
    @Override
    public String getResult() {
        return fetchVendorId();
    }

    @Override
    public String fetchValue() {
        if (remoteService == null) {
            return null;
        } else {
            try {
                // Passes this app's own package name so the service answers for the caller.
                return remoteService.fetchInfoFor(context.getPackageName());
            } catch (Throwable t) {
                return null;
            }
        }
    }

    @Override
    public Intent buildIntent() {
        try {
            Intent res = new Intent();
            // Any failure while building the intent yields null instead of an exception.
            res.setClassName(decryptString("", 11), decryptString("", 96));
            return res;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String fetchCode() {
        if (remoteService == null) {
            return null;
        }
        try {
            return remoteService.queryString(context.getPackageName());
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public String fetchToken() {
        if (remoteService == null) {
            return null;
        }
        try {
            return remoteService.fetchInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public void onBinderConnected(ComponentName name, IBinder service) {
        int counter = ServiceInterface.Stub.DESCRIPTOR_CODE;
        ServiceInterface connected;
        if (service == null) {
            connected = null;
        } else {
            // Decode the interface descriptor before looking up a local implementation
            byte[] descriptor = {};
            byte[] mask = {4, 20};
            int i = 0;
            int j = 0;
            // XORs each descriptor byte with the two mask bytes in turn: byte 0 with 4, byte 1
            // with 20, byte 2 with 4 again.
            while (i < 84) {
                if (j >= 2) {
                    j = 0;
                }
                descriptor[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            IInterface local = service.queryLocalInterface(ServiceInterface.Stub.decodeString(new String(descriptor, charset), 3));
            // Uses the in-process implementation when the binder has one; otherwise Proxy2 wraps
            // the binder so calls go across processes.
            connected = local != null && local instanceof ServiceInterface ? (ServiceInterface) local : new ServiceInterface.Stub.Proxy2(service);
        }
        // Stored before the callback fires so that queries made from inside onProbeResult see the
        // connection.
        remoteService = connected;
        callback.onProbeResult(this);
    }

    @Override
    public String getTag() {
        return decryptString("", 109);
    }
}

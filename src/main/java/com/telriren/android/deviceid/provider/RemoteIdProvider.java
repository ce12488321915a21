/*
 * Obtains identifiers from a bound remote service through the RemoteService binding.
 * onBinderConnected resolves the binder and stores it, then notifies the callback. isSupported,
 * fetchValue, fetchCode and fetchToken call isEnabled, getDeviceId, getSessionId and getAppName on
 * it, and return false or null when it is unset or a call throws. buildIntent supplies both an
 * action and an explicit component for binding.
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

import app.ipc4.RemoteService;

import com.telriren.android.probe.service.AbstractIdProvider;
import com.telriren.android.probe.service.ProbeCallback;

public class RemoteIdProvider extends AbstractIdProvider {
    /**
     * An instance field, unlike the static one in AidlDeviceIdProvider, so each instance needs its
     * own onBinderConnected before it can answer.
     */
    private RemoteService remoteService = null;

    /**
     * Same pairing scheme, with the first byte XORed with 103 and later bytes with the previous
     * byte and key ^ 122.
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
            byte mask = (byte) (key ^ 122);
            bytes[0] ^= 103;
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
                // Any Throwable from the remote call, including a dead binder, is reported as
                // unsupported.
                return remoteService.isEnabled();
            } catch (Throwable t) {
                return false;
            }
        }
    }

    public RemoteIdProvider(Context context, ProbeCallback probeService) {
        super(context, probeService);
    }

    @Nullable
    @Override
    public String fetchValue() {
        if (remoteService != null) {
            try {
                return remoteService.getDeviceId();
            } catch (Throwable t) {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public Intent buildIntent() {
        // Carries both an action and an explicit component, so the intent targets exactly one
        // service.
        Intent intent = new Intent(decryptString("", 15));
        intent.setComponent(new ComponentName(decryptString("", 47), decryptString("", 124)));
        return intent;
    }

    @Nullable
    @Override
    public String fetchCode() {
        if (remoteService != null) {
            try {
                // fetchCode maps to the session id, not the device id; that one belongs to
                // fetchValue.
                return remoteService.getSessionId();
            } catch (Throwable t) {
                return null;
            }
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public String fetchToken() {
        if (remoteService != null) {
            try {
                // fetchToken maps to the app name reported by the service.
                return remoteService.getAppName();
            } catch (Throwable t) {
                return null;
            }
        } else {
            return null;
        }
    }


    @Override
    public String getTag() {
        return decryptString("", 88);
    }

    @Override
    public void onBinderConnected(ComponentName name, IBinder service) {
        int counter = RemoteService.Stub.RESULT_OK;
        RemoteService connected;
        if (service == null) {
            connected = null;
        } else {
            // Decode the interface descriptor before looking up a local implementation
            byte[] descriptor = {};
            byte[] mask = {-54, -51};
            int i = 0;
            int j = 0;
            // XORs each descriptor byte with the two mask bytes in turn: even positions with -54,
            // odd positions with -51.
            while (i < 94) {
                if (j >= 2) {
                    j = 0;
                }
                descriptor[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            IInterface local = service.queryLocalInterface(RemoteService.Stub.decodeDescriptor(new String(descriptor, charset), 119));
            // Prefers the in-process implementation; otherwise Proxy2 wraps the binder for
            // cross-process calls.
            connected = local != null && local instanceof RemoteService ? (RemoteService) local : new RemoteService.Stub.Proxy2(service);
        }
        // Assigned before the callback so that queries made during onProbeResult see the
        // connection.
        this.remoteService = connected;
        callback.onProbeResult(this);
    }
}

/*
 * Wraps a bound IRemoteService as an identifier source for the probe framework. buildIntent names
 * the service, and onBinderConnected turns the delivered binder into a local object or a proxy,
 * stores it and notifies the callback. After that, isSupported asks the service whether it is
 * enabled, fetchValue returns its version and fetchToken returns its device id. Each query reads
 * the stored field once and turns a missing binding or any thrown error into false or null.
 */
package com.telriren.android.deviceid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

import app.aidl.IRemoteService;
import com.telriren.android.probe.service.AbstractIdProvider;
import com.telriren.android.probe.service.ProbeCallback;

public class IntentIdService extends AbstractIdProvider {
    /**
     * Stays null until a connection is delivered, and again after a null binder, so every query
     * starts with a null check.
     */
    private IRemoteService remoteService;
    public IntentIdService(Context context, ProbeCallback callback) {
        super(context,callback);
    }

    @Override
    public boolean isSupported() {
        // Copied to a local so the null check and the call use the same reference even if the
        // field is reassigned meanwhile.
        IRemoteService remoteService = this.remoteService;
        if (remoteService ==null) {
            return false;
        }
        try {
            // The remote side decides support; an exception such as a dead binder counts as
            // unsupported rather than propagating.
            return remoteService.isEnabled();
        }catch (Throwable r) {
            return false;
        }

    }

    @Nullable
    @Override
    public String fetchValue() {
        IRemoteService remoteService = this.remoteService;
        if (remoteService !=null) {
            try {
                // The version string is returned as the service gives it, and null on any failure.
                return remoteService.getVersion();
            }catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public Intent buildIntent() {
        // The action and target package are both decoded; the package makes the intent resolve
        // only within that app.
        Intent intent = new Intent(decodeString("", 54));
        intent.setPackage(decodeString("", 74));
        return intent;
    }

    @Override
    public void onBinderConnected(ComponentName name, IBinder service) {
        int n = IRemoteService.Stub.CODE_NONE;
        IRemoteService r = null;
        // Without a binder, the field becomes null but the callback still fires, so the caller
        // learns the outcome either way.
        if (service != null) {
            // XOR the descriptor bytes with the repeating two-byte key
            byte[] descriptor = new byte[]{};
            byte[] key = new byte[]{14, 21};
            int keyIndex = 0;
            for (int index = 0; index < 62; index++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                byte[] b = descriptor;
                int i = index;
                b[i] = (byte)(b[i] ^ key[keyIndex]);
                keyIndex++;
            }
            // A same-process service returns its own stub here and is used directly. A remote one
            // returns null and is wrapped in a proxy.
            IInterface tmp = service.queryLocalInterface(IRemoteService.Stub.decode(new String(descriptor, StandardCharsets.UTF_8), 97));
            if ((tmp != null) && ((tmp instanceof IRemoteService) )) {
                r = (IRemoteService) tmp;
            } else {
                r = new IRemoteService.Stub.Proxy2(service);
            }
        }
        this.remoteService = r;
        // Called only after the field is set, so the callback can query the service immediately.
        callback.onProbeResult(this);
    }

    // Decodes a hex-encoded string whose bytes are chained with XOR
    private static String decodeString(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            // Two characters make one byte, high four bits first, taken from their positions in
            // the lookup string. An odd final character is dropped.
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte)((("".indexOf(chars[i * 2])) << 4) | ("".indexOf(chars[(i * 2) + 1])));
            }
            // Later bytes depend on the decoded byte before them as well as on this mask, so the
            // order of the loop matters.
            byte mask = (byte) (seed ^ 101);
            bytes[0] = (byte)(bytes[0] ^ 0x21);
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte)((bytes[i - 1]) ^ (bytes[i] ^ mask));
            }

            return new String(bytes, "");
        } catch (Exception e) {
            // Failures are printed and give an empty string instead of an exception.
            e.printStackTrace();
            return "";
        }

    }

    @Nullable
    @Override
    public String fetchCode() {
        // This source offers no code and always returns null.
        return null;
    }

    @Nullable
    @Override
    public String fetchToken() {
        IRemoteService remoteService = this.remoteService;
        if (remoteService !=null) {
            try {
                // Any Throwable from the remote call is swallowed and reported as null.
                return remoteService.getDeviceId();
            }catch (Throwable r) {
                return null;
            }
        }
        return null;
    }

    @Override
    public String getTag() {
        // Decoded on each call rather than stored.
        return decodeString("", 110);
    }
}

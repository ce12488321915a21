/*
 * Exposes a bound ITokenService as an identifier source for the probe framework. buildIntent names
 * an explicit component to bind, and onBinderConnected stores either the in-process stub or a
 * proxy before notifying the callback. The three fetch methods forward to the service: two send
 * this app's package name, and one asks for a default token. A failed call is logged through
 * addLog and gives null. isSupported only reports whether a binding exists, not whether any call
 * succeeds.
 */
package com.telriren.android.deviceid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

import app.ipc3.ITokenService;
import com.telriren.android.probe.service.AbstractIdProvider;
import com.telriren.android.probe.service.ProbeCallback;

public class RemoteIdService extends AbstractIdProvider {
    /**
     * Null before a connection is delivered and after a null binder, so each fetch method checks
     * it first.
     */
    private ITokenService remoteService;
    public RemoteIdService(Context context, ProbeCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean isSupported() {
        // True as soon as a binder was delivered, even if later calls on it would fail.
        return remoteService != null;
    }

    @Nullable
    @Override
    public String fetchValue() {
        if (remoteService != null) {
            // The caller's own package name is sent, so the service can answer per app.
            String packageName = this.context.getPackageName();
            try {
                return remoteService.fetchValueFor(packageName);
            } catch (Throwable th) {
                // The failure is logged with a decoded message, and the exception is not passed
                // on.
                addLog(decodeString("", 84));
                return null;
            }
        }
        return null;
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        // setClassName fixes both the package and the class, so the intent targets exactly one
        // component.
        intent.setClassName(decodeString("", 52), decodeString("", 91));
        return intent;
    }

    @Override
    public void onBinderConnected(ComponentName name, IBinder service) {
        int n = ITokenService.Stub.DEFAULT_FLAGS;
        ITokenService r = null;
        // A null binder skips the lookup, leaves the field null and still reaches the callback.
        if (service != null) {
            // XOR the descriptor bytes with the repeating two-byte key
            byte[] descriptor = new byte[]{};
            byte[] key = new byte[]{-4, 10};
            int keyIndex = 0;
            for (int index = 0; index < 104; index++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                byte[] b = descriptor;
                int i = index;
                b[i] = (byte)(b[i] ^ key[keyIndex]);
                keyIndex++;
            }
            // queryLocalInterface gives the stub itself only when the service lives in this
            // process. Otherwise the binder is wrapped in a proxy.
            IInterface tmp = service.queryLocalInterface(ITokenService.Stub.decodeString(new String(descriptor, StandardCharsets.UTF_8), 54));
            if ((tmp != null) && ((tmp instanceof  ITokenService))) {
                r = (ITokenService) tmp;
            } else {
                r = new ITokenService.Stub.Proxy2(service);
            }
        }
        this.remoteService = r;
        // Runs after assignment, so the callback sees the new service state.
        callback.onProbeResult(this);
    }

    // Decodes a hex-encoded string whose bytes are chained with XOR
    private static String decodeString(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            // Each output byte comes from two characters, high four bits first, found by their
            // positions in the lookup string. An odd trailing character is ignored.
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte)((("".indexOf(chars[i * 2])) << 4) | ("".indexOf(chars[(i * 2) + 1])));
            }
            // After the first byte is unmasked with a fixed constant, each byte is XORed with this
            // mask and with the decoded byte before it.
            byte mask = (byte) (seed ^ 90);
            bytes[0] = (byte)(bytes[0] ^ 0x72);
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte)((bytes[i - 1]) ^ (bytes[i] ^ mask));
            }

            return new String(bytes, "");
        } catch (Exception e) {
            // Errors are printed and give an empty string, so callers such as addLog still get a
            // string.
            e.printStackTrace();
            return "";
        }

    }

    @Nullable
    @Override
    public String fetchCode() {
        if (this.remoteService != null) {
            String packageName = this.context.getPackageName();
            try {
                // Like fetchValue, but queries by the package name through a separate remote
                // method.
                return remoteService.queryWithKey(packageName);
            } catch (Throwable th) {
                addLog(decodeString("", 33));
                return null;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String fetchToken() {
        ITokenService iTokenService = this.remoteService;
        if (iTokenService != null) {
            try {
                return iTokenService.fetchDefault();
            } catch (Throwable th) {
                // After logging, control falls through to the final return, so a failure also
                // yields null.
                addLog(decodeString("", 78));
            }
        }
        return null;
    }

    @Override
    public String getTag() {
        // The tag is decoded anew on every call.
        return decodeString("", 6);
    }
}

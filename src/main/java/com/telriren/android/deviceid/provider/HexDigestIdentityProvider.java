/*
 * Supplies one identifier source for the probe framework. buildIntent names the service to bind,
 * and when the connection arrives, onBinderConnected turns the binder into a TokenService, stores
 * it and notifies the callback. After that, fetchToken asks the remote service for a token, and
 * isSupported is true only when that token is non-empty. getResult reads a system property through
 * PropertyReader instead, so it does not depend on the binding.
 */
package com.telriren.android.deviceid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

import app.ipc2.TokenService;
import com.telriren.android.probe.service.AbstractIdProvider;
import com.telriren.android.probe.service.ProbeCallback;

public class HexDigestIdentityProvider extends AbstractIdProvider {
    private static final String lookupKey = decodeString("", 36);
    private static final char[] UPPER_HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] LOWER_HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Null until onBinderConnected runs, and set back to null if that method gets a null binder,
     * so fetchToken checks it before every call.
     */
    private TokenService remoteService;

    public HexDigestIdentityProvider(Context context, ProbeCallback callback) {
        super(context, callback);
    }

    @Override
    public void onBinderConnected(ComponentName name, IBinder service) {
        int n = TokenService.TokenServiceStub.VERSION;
        TokenService r = null;
        // A null binder skips the lookup, leaves the field null and still notifies the callback,
        // so the framework always gets an answer.
        if (service != null) {
            // XOR the descriptor bytes with the repeating two-byte key
            byte[] descriptor = new byte[]{};
            byte[] key = new byte[]{109, -69};
            int keyIndex = 0;
            for (int index = 0; index < 106; index++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                descriptor[index] = (byte) (descriptor[index] ^ key[keyIndex]);
                keyIndex++;
            }
            // queryLocalInterface returns the stub object itself when the service runs in this
            // process. Otherwise it returns null, and calls must go through a proxy that sends
            // them across the binder.
            IInterface tmp = service.queryLocalInterface(TokenService.TokenServiceStub.decodeString(new String(descriptor, StandardCharsets.UTF_8), 88));
            if ((tmp != null) && ((tmp instanceof TokenService))) {
                r = (TokenService) tmp;
            } else {
                r = new TokenService.TokenServiceStub.TokenServiceProxy(service);
            }
        }
        this.remoteService = r;
        // Runs after the field is assigned, so the callback can call isSupported or fetchToken at
        // once and reach the new service.
        callback.onProbeResult(this);
    }

    // Decodes a hex-encoded string whose bytes are chained with XOR
    private static String decodeString(String encoded, int seed) {
        try {
            // Each pair of characters becomes one byte: the first character's position in the
            // lookup string gives the high four bits and the second gives the low four. A trailing
            // odd character is ignored.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i
                    < length;
                 i++) {
                bytes[i] = (byte) ((("".indexOf(chars[i * 2])) << 4) | ("".indexOf(chars[(i * 2) + 1])));
            }
            // The first byte is unmasked with a fixed constant. Each later byte is XORed with the
            // mask and with the already decoded byte before it, so decoding must run strictly left
            // to right.
            byte mask = (byte) (seed ^ 56);
            bytes[0] = (byte) (bytes[0] ^ 0x7a);
            for (int i = 1;
                 i
                         < length;
                 i++) {
                bytes[i] = (byte) ((bytes[i - 1]) ^ (bytes[i] ^ mask));
            }

            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    private TokenService getRemoteService() {
        return this.remoteService;
    }

    @Override
    public boolean isSupported() {
        // An unbound provider, a failing remote call and an empty token all give false, because
        // fetchToken maps failures to null.
        return !TextUtils.isEmpty(fetchToken());
    }

    @Nullable
    @Override
    public String getResult() {
        // The result comes from a system property, not from the bound service, so it can be read
        // before or without a connection.
        return readExternalId();
    }

    @Override
    public String fetchValue() {
        // This source offers no value of this kind and always reports null.
        return null;
    }

    @Override
    public Intent buildIntent() {
        // Both the action and the package are decoded here. Setting the package limits the intent
        // to that one app.
        Intent z = new Intent(decodeString("", 62));
        z.setPackage(decodeString("", 21));
        return z;
    }

    @Override
    public String fetchCode() {
        // Always null; only the token and the property-based result are provided.
        return null;
    }

    @Override
    public String fetchToken() {
        // Any Throwable from the remote call, including a dead binder, is swallowed and reported
        // as null.
        try {
            TokenService remoteService = getRemoteService();
            if (remoteService != null) {
                return remoteService.getToken();
            }
        } catch (Throwable th) {
        }
        return null;
    }

    private String readExternalId() {
        return com.telriren.android.device.checks.PropertyReader.getProperty(decodeString("", 44));
    }

    @Override
    public String getTag() {
        // Decoded again on every call rather than cached.
        return decodeString("", 52);
    }
}

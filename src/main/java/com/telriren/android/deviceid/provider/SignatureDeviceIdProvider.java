/*
 * Asks a bound SignatureService for identifiers scoped to this app. Each request passes the
 * package name, a hex digest of the first signing certificate and a per-field string. The package
 * name and digest are cached in static fields: the first call computes them and later calls reuse
 * them. fetchValue, fetchCode and fetchToken differ only in that third argument, isSupported
 * depends on fetchToken returning text, and getResult reads a system property instead.
 */
package com.telriren.android.deviceid.provider;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.telriren.android.device.checks.PropertyReader;
import com.telriren.android.device.checks.ReflectionHelper;
import com.telriren.android.probe.service.AbstractIdProvider;
import com.telriren.android.probe.service.ProbeCallback;

public class SignatureDeviceIdProvider extends AbstractIdProvider {
    /**
     * All static and shared across instances. packageName stays empty until the first lookup.
     * signatureHash stays null while no signature has been read, so the hash is retried on each
     * call until one succeeds.
     */
    private static SignatureService service = null;
    private static String packageName = "";
    private static String signatureHash;

    public static String getCachedPackageName() {
        return SignatureDeviceIdProvider.packageName;
    }

    /**
     * Same pairing scheme, with the first byte XORed with 38 and later bytes with the previous
     * byte and key ^ 4.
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
            byte mask = (byte) (key ^ 4);
            bytes[0] ^= 38;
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

    @Nullable
    @Override
    public String getResult() {
        return fetchVendorIdSigned();
    }

    private String fetchVendorIdSigned() {
        return PropertyReader.getProperty(decryptString("", 41));
    }

    @SuppressLint({"PackageManagerGetSignatures"})
    public static String getSignatureScopedId(Context context, String sessionId) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }

            if (TextUtils.isEmpty(signatureHash)) {
                // Obtains the PackageInfo through ReflectionHelper using the PackageInfoInvoker
                // built for this context.
                PackageInfo packageInfo = (PackageInfo) ReflectionHelper.invokeMethod(ReflectionHelper.methods[1], new PackageInfoInvoker(context));
                Signature[] signatures = packageInfo.signatures;
                // With no signatures the hash stays unset and the service is called with it as is.
                if (signatures != null && signatures.length > 0) {
                    MessageDigest messageDigest = MessageDigest.getInstance(decryptString("", 81));
                    byte[] digest = messageDigest.digest(signatures[0].toByteArray());
                    StringBuilder sb = new StringBuilder();
                    for (byte digestByte : digest) {
                        // OR-ing 256 forces three hex digits and substring keeps the last two, so
                        // a leading zero survives: byte 0x0A gives 0x10A, "10a", then "0a"; byte
                        // -1 gives 511, "1ff", then "ff".
                        sb.append(Integer.toHexString(digestByte & 255 | 256).substring(1, 3));
                    }

                    signatureHash = sb.toString();
                }
            }

            // The cast requires the stored service to be a Stub.Proxy. A failed cast, a null
            // service or a remote error is caught below and yields null.
            String res = ((SignatureService.Stub.Proxy) service).getScopedId(packageName, signatureHash, sessionId);
            // An empty answer is normalised to null, the same as a failure.
            return TextUtils.isEmpty(res) ? null : res;
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public boolean isSupported() {

        // Makes a live remote call through fetchToken each time it is asked.
        return !TextUtils.isEmpty(fetchToken());
    }

    public String queryId(Context context, String sessionId) {
        // Guards against the service not yet being bound before any package or signature work
        // starts.
        return service == null ? null : getSignatureScopedId(context, sessionId);
    }

    public SignatureDeviceIdProvider(Context context, ProbeCallback probeService) {
        super(context, probeService);
    }

    @Override
    public String fetchValue() {
        return queryId(context, decryptString("", 11));
    }

    @Override
    public void onBinderConnected(ComponentName name, IBinder service) {
        // Static assignment, so one connection serves every instance; it is stored before the
        // callback so queries from onProbeResult can use it.
        SignatureDeviceIdProvider.service = SignatureService.Stub.asInterface(service);
        callback.onProbeResult(this);
    }

    @Override
    public Intent buildIntent() {
        Intent res = new Intent();
        res.setComponent(new ComponentName(decryptString("", 107), decryptString("", 25)));
        res.setAction(decryptString("", 91));
        return res;
    }

    @Override
    public String fetchCode() {
        return this.queryId(this.context, decryptString("", 84));
    }

    @Override
    public String fetchToken() {
        return this.queryId(this.context, decryptString("", 60));
    }

    @Override
    public String getTag() {
        return decryptString("", 6);
    }
}

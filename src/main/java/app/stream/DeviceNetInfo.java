/*
 * Static helpers for device and network details: they map the current network to an integer
 * provider code, report whether an active connection exists, and read the country-code prefix of
 * the SIM operator. The static block runs the shared StringCodecs codec and resets isInitialized
 * and cachedSimOperator. The prefix is cached after the first successful read, so later calls
 * return it without asking TelephonyManager.
 */
package app.stream;

import android.content.Context;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.connection.NetworkMonitor;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.device.DeviceIds;
import app.strings.StringCodecs;

import java.nio.charset.StandardCharsets;

/**
 * Device info & network info
 */
public class DeviceNetInfo {


    public static int lastSimState;
    public static byte cipherSeed;
    public static boolean isInitialized;

    public static String cachedSimOperator;

    static {
        byte[] data = {};
        XorCodec codec = StringCodecs.codec;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        isInitialized = false;
        cachedSimOperator = null;
    }

    /**
     * Compares DeviceIds.getNetworkType() with four decoded strings and returns 1 to 4 on the
     * first match. Otherwise NetworkMonitor.networkType decides: 1 or 0 gives 12, and any other
     * value, such as -1, gives 11.
     */
    public static int getProviderType() {
        boolean ready = AppManager.ready;
        String operator = DeviceIds.getNetworkType();
        XorCodec codec = StringCodecs.codec;
        if (TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), operator)) {
            return 1;
        }

        if (TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), operator)) {
            return 2;
        }

        if (TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), operator)) {
            return 3;
        }

        if (TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), operator)) {
            return 4;
        }

        int networkType = NetworkMonitor.networkType;
        boolean wifi = (networkType == 1);
        boolean mobile = (networkType == 0);
        if (!wifi && !mobile)
            return 11;
        else if (!mobile && !wifi)
            return 13;
        return 12;
    }

    public static String getTag() {
        // Each byte is XORed with the key byte at position i mod 2 and the result is read as
        // UTF-8; getSimOperatorPrefix builds the service name the same way.
        byte[] data = {};
        byte[] key = {-23, -27};
        for (int i = 0, n = 0; i < data.length; i++, n++) {
            if (n >= key.length) {
                n = 0;
            }
            data[i] ^= key[n];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns false for a null context, when there is no active network, or when the lookup
     * throws; apart from the null check, the context is not used.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            NetworkInfo networkInfo = NetworkMonitor.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getSimOperatorPrefix(Context context) {
        // The cache is checked before the context, so once a prefix is stored even a null context
        // still returns it.
        String id = cachedSimOperator;
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        if (context == null) {
            return null;
        }
        byte[] serviceName = {};
        byte[] key = {-23, 35};
        for (int i = 0, n = 0; i < serviceName.length; i++, n++) {
            if (n >= key.length) {
                n = 0;
            }
            serviceName[i] ^= key[n];
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(new String(serviceName, StandardCharsets.UTF_8));
        String operator = telephonyManager.getSimOperator(); // 获取设备当前的运营商
        // Operator = MCC + MNC，前三位为 MCC（移动国家号码）
        if (operator != null && operator.length() >= 3) {
            cachedSimOperator = operator.substring(0, 3);
            return cachedSimOperator;
        }

        return null;
    }

}

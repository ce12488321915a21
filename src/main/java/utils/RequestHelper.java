/*
 * Static helpers for requests. They split a query string into a map, read the app's label, build
 * VKParameters from alternating key and value arguments, and format a byte array as a number
 * padded to two characters per byte. The separators and format pieces are rebuilt at run time by
 * XOR-ing a byte array with a two-byte key whose index wraps around.
 */
package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.vk.sdk.api.VKParameters;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络请求辅助类
 */
public class RequestHelper {

    @Nullable
    public static Map<String, String> parseQuery(@Nullable String query) { // 解析查询
        // A null query gives null, not an empty map.
        if (query == null) {
            return null;
        }
        byte[] data = {52};
        byte[] key = {18, -2};

        int keyPos = 0;
        for (int index = 0; index < data.length; index++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyPos]);
        }
        String[] atts = query.split(new String(data,StandardCharsets.UTF_8));
        // The HashMap does not keep the order of the pairs in the query.
        Map<String, String> params = new HashMap<String, String>(atts.length);
        for (String att : atts) {
            byte[] bytes = {56};
            byte[] mask = {5, 15};

            int maskPos = 0;
            for (int index = 0; index < bytes.length; index++, maskPos++) {
                if (maskPos >= mask.length) {
                    maskPos = 0;
                }
                bytes[index] = (byte) (bytes[index] ^ mask[maskPos]);
            }
            String[] pair = att.split(new String(bytes,StandardCharsets.UTF_8));
            // A piece without the inner separator yields a one-element array, so pair[1] throws
            // ArrayIndexOutOfBoundsException. Text after a second separator is dropped, and a
            // repeated key keeps its last value.
            params.put(pair[0], pair[1]);
        }
        return params;
    }

    public static String getAppName(Context context) {
        try {

            PackageManager pm = context.getApplicationContext().getPackageManager();

            // Any exception from the lookup or the String cast is caught and turned into null.
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);

            if (appInfo != null) {
                return (String) pm.getApplicationLabel(appInfo);
            }
            byte[] data = {};
            byte[] key = {-122, -5};

            int keyPos = 0;
            for (int index = 0; index < 9; index++, keyPos++) {
                if (keyPos >= key.length) {
                    keyPos = 0;
                }
                data[index] = (byte) (data[index] ^ key[keyPos]);
            }
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static VKParameters toParameters(Object... args) {
        // The assert only runs when assertions are enabled. With an odd count, the i + 1 bound
        // drops the last argument.
        assert (args.length % 2 == 0);

        // The LinkedHashMap keeps argument order. A pair is skipped when its key is null or not a
        // String, or its value is null. A repeated key keeps its first position but takes the
        // later value.
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<String, Object>(args.length / 2);
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i] != null && args[i + 1] != null && args[i] instanceof String) {
                hashMap.put((String) args[i], args[i + 1]);
            }
        }

        return new VKParameters(hashMap);
    }

    public static String toHexString(byte[] bs) {
        // Signum 1 makes the bytes an unsigned big-endian magnitude, so leading zero bytes add
        // nothing to the value.
        BigInteger bi = new BigInteger(1, bs);
        byte[] data = {-100, -99};
        byte[] key = {-71, -83};

        int keyPos = 0;
        for (int index = 0; index < data.length; index++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyPos]);
        }
        // The pattern is a decoded prefix, then the width bs.length << 1 (two per byte, so 16
        // bytes give 32), then a decoded suffix; it is applied to bi.
        StringBuilder stringBuilder = new StringBuilder(new String(data,StandardCharsets.UTF_8)).append(bs.length << 1);
        byte[] bytes = {41};
        byte[] mask = {113, -5};

        int maskPos = 0;
        for (int index = 0; index < bytes.length; index++, maskPos++) {
            if (maskPos >= mask.length) {
                maskPos = 0;
            }
            bytes[index] = (byte) (bytes[index] ^ mask[maskPos]);
        }
        String format = stringBuilder.append(new String(bytes,StandardCharsets.UTF_8)).toString();
        return String.format(format, bi);
    }
}

/*
 * Stores app and device identifiers at construction. toString serializes them into one string,
 * inserting each URL-encoded value into a format pattern and joining the pieces with separators
 * from XorCodec.decode. createdAt is stamped once, so repeated toString calls differ only if the
 * Build values read at call time differ.
 */
package app.fetch;

import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class ClientInfo {

    public final String deviceBrand;
    public final String appId;
    public final String locale;
    public final String appVersion;
    public final String sdkBuild;
    public final long createdAt;

    public ClientInfo(String appId, String appVersion, String locale,
                      String deviceBrand, String currentNetwork, String deviceName,
                      String sdkBuild) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.locale = locale;
        this.deviceBrand = deviceBrand;
        this.sdkBuild = sdkBuild;
        // Wall-clock milliseconds taken when the object is built, not when it is serialized.
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Null or empty input returns "" without calling the encoder. If encoding throws, for example
     * on an unsupported charset name, the result is also "", so this never returns null.
     */
    public final String urlEncode(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                // XOR-decode the charset name
                byte[] charsetBytes = {};
                byte[] charsetKey = {-70, 89};
                for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                    if (k >= charsetKey.length) {
                        k = 0;
                    }
                    charsetBytes[i] ^= charsetKey[k];
                }
                // URLEncoder always turns a space into '+' and percent-escapes reserved
                // characters.
                value = URLEncoder.encode(value, new String(charsetBytes, StandardCharsets.UTF_8));
            } catch (Exception e) {
                return "";
            }
            return value;
        } else {
            return "";
        }
    }

    @Override
    public String toString() {
        byte[] firstFormat = {};
        XorCodec codec = CryptoTables.xorCodec;
        // Output order is appId, appVersion, locale, one decoded constant, deviceBrand,
        // Build.VERSION.RELEASE, Build.MODEL, sdkBuild and createdAt. Every value but createdAt
        // goes through urlEncode, so an empty one becomes "" inside its pattern. createdAt is
        // written unencoded with Long.toString.
        return String.format(codec.decode(firstFormat, new byte[]{}), urlEncode(appId))
                + codec.decode(new byte[]{}, new byte[]{})
                + String.format(codec.decode(new byte[]{}, new byte[]{}), urlEncode(appVersion))
                + codec.decode(new byte[]{}, new byte[]{})
                + String.format(codec.decode(new byte[]{}, new byte[]{}), urlEncode(locale))
                + codec.decode(new byte[]{}, new byte[]{})
                + String.format(codec.decode(new byte[]{}, new byte[]{}),
                        urlEncode(codec.decode(new byte[]{}, new byte[]{})))
                + codec.decode(new byte[]{}, new byte[]{})
                + String.format(codec.decode(new byte[]{}, new byte[]{}), urlEncode(deviceBrand))
                + codec.decode(new byte[]{}, new byte[]{})
                + String.format(codec.decode(new byte[]{}, new byte[]{}), urlEncode(Build.VERSION.RELEASE))
                + codec.decode(new byte[]{}, new byte[]{})
                + String.format(codec.decode(new byte[]{}, new byte[]{}), urlEncode(Build.MODEL))
                + codec.decode(new byte[]{}, new byte[]{})
                + String.format(codec.decode(new byte[]{}, new byte[]{}), urlEncode(sdkBuild))
                + codec.decode(new byte[]{}, new byte[]{})
                + String.format(codec.decode(new byte[]{}, new byte[]{}), Long.toString(createdAt));
    }
}

/*
 * Chooses the server base URL at call time from a debug flag.
 */
package config;

import app.checklist.UrlConfig;

import app.dialog15.DebugFlags;

import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ServerConfig {

    public static final String getBaseUrl() {
        // INTEL1 is read on every call: when it is true the AppConstants base URL is returned, and
        // when it is false the UrlConfig default is returned.
        return DebugFlags.INTEL1 ? AppConstants.getBaseUrl() : UrlConfig.getDefaultUrl();
    }

    static {
        // XOR-decodes a string with a repeating key; the result is not kept.
        byte[] data = {};
        byte[] key = {36, 46};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }
}

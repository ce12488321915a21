package config;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Constants {

    public static final int DEFAULT_FLAG = 0;

    /** The decoded constant that the settings page reads. */
    public static final String VALUE;

    static {
        // XOR-decodes a string with a repeating key into VALUE.
        byte[] data = {};
        byte[] key = {-21, 113};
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
        VALUE = new String(data, charset);
    }
}

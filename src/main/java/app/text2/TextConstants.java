package app.text2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextConstants {
    public static final String value;

    static {
        // XOR the stored bytes with a repeating key, then read them as UTF-8
        byte[] data = {};
        byte[] key = {82, 111};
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
        value = new String(data, charset);
    }
}

package app.audio2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AudioConstants {
    public static final int MODE_NORMAL;

    static {
        MODE_NORMAL = 0;
        byte[] data = {};
        byte[] key = {-39, -21};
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

/*
 * Declares a shared int flag constant, FLAG_NONE, whose value of 0 is assigned in a static
 * initializer when the class is first loaded.
 */
package app.bitmap;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Defaults {
    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
        byte[] message = {};
        byte[] key = {67, -4};
        int pos = 0;
        int keyPos = 0;
        while (pos < 8) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            message[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(message, charset);
    }
}

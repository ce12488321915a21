/*
 * Holds process-wide constants: a CancelClickListener2 built from a name that the static
 * initializer recovers by XOR-ing a byte array with a repeating two-byte key, and two ValueBox
 * instances wrapping null and Boolean.TRUE. throwUnsupported decodes its message the same way and
 * always throws.
 */
package app.crypto2;

import cj0.CancelClickListener2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public final class Sentinels {
    @NotNull
    public static final CancelClickListener2 secretKey;

    @NotNull
    public static final ValueBox nullHolder;

    @NotNull
    public static final ValueBox trueHolder;

    static {
        // XOR-decode the symbol name with a repeating key
        byte[] encoded = {-70, -104, -96, -100, -69, -107};
        byte[] key = {-24, -35};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            // The key index wraps to zero, so key bytes repeat: byte 0 uses key[0], byte 1 key[1],
            // byte 2 key[0] again.
            if (j >= keyLength) {
                j = 0;
            }
            encoded[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        secretKey = new CancelClickListener2(new String(encoded, charset));
        nullHolder = new ValueBox(null);
        trueHolder = new ValueBox(Boolean.TRUE);
    }

    /**
     * Declared to return Void but never returns normally; every call ends in
     * UnsupportedOperationException.
     */
    public static final Void throwUnsupported() {
        byte[] encoded = {-84, 121, -74, 54, -85, 123, -78, 122, -89, 123, -89, 120, -74, 115, -90};
        byte[] key = {-62, 22};
        int i = 0;
        int j = 0;
        while (i < 15) {
            if (j >= 2) {
                j = 0;
            }
            encoded[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        throw new UnsupportedOperationException(new String(encoded, charset));
    }
}

/*
 * Supplies string decoding under several interface names. Only decode changes its input: it XORs
 * each byte with the key repeated cyclically and reads the result as UTF-8. Every other method
 * returns the data as UTF-8 and ignores the key.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;

import codec.ByteDecoder;
import codec.KeyDecoder;
import codec.StringCodec;
import codec.StringDecoder;
import crypto.CryptoData;
import crypto.StringCipher;
import crypto.XorDecoder;

import app.util4.BitFormatter;

public final class XorCodec extends StringDecoder
        implements ByteDecoder, StringCipher, StringCodec, XorDecoder, CryptoData, KeyDecoder {

    /** The formatter that login code reads its hidden keys with. */
    public static final BitFormatter formatter = new BitFormatter(null);

    // XORs data in place with the repeating key and reads it as UTF-8
    @Override
    public final String decode(byte[] data, byte[] key) {
        // The caller's array is overwritten in place. A non-empty key is required whenever data is
        // non-empty, because j resets to 0 and key[0] is read. Example: data {0x61, 0x62, 0x63}
        // with key {0x01, 0x02} uses key indexes 0, 1, 0 and becomes {0x60, 0x60, 0x62}.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    // The other names the callers give this decoder: each reads its input as UTF-8, undecoded
    public final String decode2String(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public final String decodeStr(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public final String decodeToEmptyString(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public final String encode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public final String getString(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public final String toUtf8String(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public final String xor(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public final String xorBytes(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public final String xorDecode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}

/*
 * Holds one string built when the class loads by XOR-decoding a byte array, together with the
 * helper that does the decoding.
 */
package app.ads;

import java.nio.charset.StandardCharsets;

public class StringConstants {
    public static final String decodedText = new String(decodeByteArray(new byte[]{}, new byte[]{(byte) -33, (byte) -79}), StandardCharsets.UTF_8);

    // XOR-decodes the array in place with a repeating key.
    public static byte[] decodeByteArray(byte[] array, byte[] bArr) {
        int length = array.length;
        int length2 = bArr.length;
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            // The key index wraps back to zero, so with a 2-byte key, byte 0 uses key[0], byte 1
            // uses key[1] and byte 2 uses key[0] again.
            if (i >= length2) {
                i = 0;
            }
            array[i2] = (byte) (array[i2] ^ bArr[i]);
            i++;
        }
        return array;
    }
}

/*
 * Turns byte arrays into hex text by indexing a shared digit table.
 */
package app.cache;

public class CharArrays {

    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    // Lower-case hex of the bytes, two digits each
    public static String bytesToHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a signed byte such as -1 into 255, which gives the digits 'f' and 'f'
            // rather than a negative index.
            int v = bytes[i] & 0xFF;
            out[i * 2] = CHARS[v >>> 4];
            out[i * 2 + 1] = CHARS[v & 0x0F];
        }
        return new String(out);
    }
}

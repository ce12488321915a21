/*
 * Holds one XorCodec shared by all callers; decode passes the data and key straight to it.
 */
package app.share3;

import app.crypto.XorCodec;

public class AppState {

    public static final XorCodec codec = new XorCodec();

    public static String decode(byte[] data, byte[] key) {
        return codec.decode(data, key);
    }
}

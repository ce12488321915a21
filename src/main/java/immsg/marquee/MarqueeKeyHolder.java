/*
 * Holds one marquee key string, decoded through the shared XorCodec when the class is first
 * initialised and then read as a constant.
 */
package immsg.marquee;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class MarqueeKeyHolder {

    public static final String key;

    static {
        byte[] data = {};
        XorCodec codec = CryptoTables.xorCodec;
        codec.decode(data, new byte[]{});
        key = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }
}

package app.process;

import app.crypto.XorCodec;

/** Hidden strings read at start-up, and the decoder that reads them. */
public class StringKeys {

    public static final XorCodec decoder = new XorCodec();
    public static final String decodedKey = decoder.decode(new byte[]{}, new byte[]{});
    public static final String appVersion = decoder.decode(new byte[]{}, new byte[]{});

    public static String getDecodedKey() {
        return decodedKey;
    }
}

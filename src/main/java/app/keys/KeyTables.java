package app.keys;

import app.crypto.XorCodec;

// Holds the codecs of the hidden keys of orders, reports and the JS bridge.
public final class KeyTables {
    public static final XorCodec codec = new XorCodec();
    public static final XorCodec orderCodec = new XorCodec();
    public static final XorCodec reportCodec = new XorCodec();
    public static final XorCodec tableK = new XorCodec();

    private KeyTables() {
    }
}

package links;

import app.crypto.XorCodec;

// Holds the codec of the link settings' hidden keys.
public final class LinkConfig {
    public static final XorCodec codec = new XorCodec();

    private LinkConfig() {
    }
}

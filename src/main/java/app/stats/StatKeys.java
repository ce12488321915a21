package app.stats;

import app.crypto.XorCodec;

/** The decoder of the stats keys' hidden strings. */
public final class StatKeys {

    public static final XorCodec codec = new XorCodec();

    private StatKeys() {
    }
}

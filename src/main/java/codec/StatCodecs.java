package codec;

import app.crypto.XorCodec;

/** The decoder of the live stats' hidden strings. */
public final class StatCodecs {

    public static final XorCodec codec = new XorCodec();

    private StatCodecs() {
    }
}

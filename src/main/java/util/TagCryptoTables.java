package util;

import app.crypto.XorCodec;

/** The decoder of the label tags' hidden strings. */
public final class TagCryptoTables {

    public static final XorCodec tagDecoder = new XorCodec();

    private TagCryptoTables() {
    }
}

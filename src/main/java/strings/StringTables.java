package strings;

import app.crypto.XorCodec;

/** The decoders of the message contents' hidden strings. */
public final class StringTables {

    public static final XorCodec xorCodec = new XorCodec();
    public static final XorCodec codec = xorCodec;

    private StringTables() {
    }
}

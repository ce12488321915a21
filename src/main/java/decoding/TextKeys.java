package decoding;

import app.crypto.XorCodec;

/** The decoder of the letter service's hidden strings. */
public final class TextKeys {

    public static final XorCodec DECODER = new XorCodec();

    private TextKeys() {
    }
}

package text;

import app.crypto.XorCodec;

/** The decoder of the count requests' hidden strings. */
public final class TextTables {

    public static final XorCodec codec = new XorCodec();

    private TextTables() {
    }
}

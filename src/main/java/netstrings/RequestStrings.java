package netstrings;

import app.crypto.XorCodec;

/** The decoders of the request classes' hidden strings. */
public final class RequestStrings {

    public static final XorCodec codec = new XorCodec();
    public static final XorCodec cipher = new XorCodec();

    private RequestStrings() {
    }
}

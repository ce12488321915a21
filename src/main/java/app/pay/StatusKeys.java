package app.pay;

import app.crypto.XorCodec;

/** The decoder of the payment status keys' hidden strings. */
public final class StatusKeys {

    public static final XorCodec codec = new XorCodec();

    private StatusKeys() {
    }
}

package common;

import app.crypto.XorCodec;

/** The decoder of the payment component's hidden strings. */
public class PaymentStrings {

    public static final XorCodec decoder = new XorCodec();
}

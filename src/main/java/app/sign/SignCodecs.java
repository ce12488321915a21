package app.sign;

import app.crypto.XorCodec;

/** The decoder of the request signer's hidden strings. */
public class SignCodecs {
    public static final XorCodec codec = new XorCodec();
}

package util;

import app.crypto.XorCodec;
import crypto.XorDecoder;

// Holds the decoder of the hidden keys.
public final class KeyDecoders {
    public static final XorDecoder decoder = new XorCodec();

    private KeyDecoders() {
    }
}

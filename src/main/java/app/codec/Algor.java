package app.codec;

import app.crypto.XorCodec;

/**
 * Holds the shared codec that the capture classes read their hidden strings with.
 */
public final class Algor {

    public static final XorCodec decoder = new XorCodec();

    private Algor() {
    }
}

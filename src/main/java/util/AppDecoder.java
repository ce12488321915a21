package util;

import app.util.ByteCodec;

/**
 * Holds the codec that the gift list reads its hidden strings with.
 */
public final class AppDecoder {

    public static final ByteCodec codec = new ByteCodec();

    private AppDecoder() {
    }
}

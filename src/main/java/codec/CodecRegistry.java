package codec;

import app.crypto.XorCodec;

/** The shared decoders of the hidden strings, one for each part of the app that reads them here. */
public class CodecRegistry {

    public static final XorCodec codec = new XorCodec();
    public static final XorCodec treasureCodec = new XorCodec();
}

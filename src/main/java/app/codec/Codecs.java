package app.codec;

import app.crypto.XorCodec;

/** The shared decoders of the hidden strings, one for each part of the app that reads them here. */
public class Codecs {

    public static final XorCodec DEFAULT = new XorCodec();
    public static final XorCodec XOR = new XorCodec();
    public static final XorCodec codec = new XorCodec();
    public static final XorCodec decoder = new XorCodec();
    public static final XorCodec decoderE = new XorCodec();
    public static final XorCodec defaultCodec = new XorCodec();
    public static final XorCodec strings = new XorCodec();
    public static final XorCodec xor = new XorCodec();
    public static final XorCodec xorCodec = new XorCodec();
}

package app.codec;

import app.crypto.XorCodec;

import codec.StringDecoder;

/** The shared decoders of the hidden strings, one for each part of the app that reads them here. */
public class CodecHolder {

    public static final XorCodec codec = new XorCodec();
    public static final XorCodec xor = new XorCodec();
    public static final XorCodec chatCallCodec = new XorCodec();
    public static final XorCodec legionCodec = new XorCodec();
    public static final StringDecoder decoder = new StringDecoder();
}

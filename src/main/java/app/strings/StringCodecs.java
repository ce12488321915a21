package app.strings;

import app.crypto.XorCodec;
import app.util.ByteCodec;

/** The shared decoders of the hidden strings, one for each part of the app that reads them. */
public class StringCodecs {

    public static final XorCodec codec = new XorCodec();
    public static final XorCodec DEFAULT = new XorCodec();
    public static final XorCodec XOR = new XorCodec();
    public static final XorCodec xorCodec = new XorCodec();
    public static final XorCodec decoderL = new XorCodec();
    public static final XorCodec bannerCodec = new XorCodec();
    public static final XorCodec workSpaceCodec = new XorCodec();
    public static final ByteCodec CODEC = new ByteCodec();
}

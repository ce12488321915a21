package common;

import app.crypto.XorCodec;

/** The shared decoders of the hidden strings of the message contents. */
public class CodecTables {

    public static final XorCodec tableB = new XorCodec();
}

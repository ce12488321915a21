package keys;

import app.crypto.XorCodec;

/** The shared decoder of the hidden keys of the code requests. */
public class CodeKeys {

    public static final XorCodec decoderJ = new XorCodec();
}

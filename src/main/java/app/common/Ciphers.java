package app.common;

import app.crypto.XorCodec;
import crypto.StringCipher;

public class Ciphers {

    public static final StringCipher shared = new XorCodec();
    public static final StringCipher stringCipher = shared;
}

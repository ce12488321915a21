package app.json;

import app.crypto.XorCodec;

// Holds the codec of the hidden JSON keys.
public final class JsonKeys {
    public static final XorCodec codec = new XorCodec();

    private JsonKeys() {
    }
}

package messages;

import app.crypto.XorCodec;

// The codec that the paid-message requests read their hidden keys with.
public class MessageKeys {
    public static final XorCodec codec = new XorCodec();
}

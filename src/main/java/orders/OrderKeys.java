package orders;

import app.crypto.XorCodec;

// The codec that the order query requests read their hidden keys with.
public class OrderKeys {
    public static final XorCodec codec = new XorCodec();
}

package livecodec;

import app.crypto.XorCodec;
import codec.StringDecoder;

// Holds the decoder of the live messages' hidden strings.
public final class LiveDecoderHolder {
    public static final StringDecoder decoder = new XorCodec();

    private LiveDecoderHolder() {
    }
}

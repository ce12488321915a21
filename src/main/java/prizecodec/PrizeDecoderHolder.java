package prizecodec;

import codec.StringDecoder;

/** The decoder of the prize messages' hidden strings. */
public final class PrizeDecoderHolder {

    public static final StringDecoder decoder = new StringDecoder();

    private PrizeDecoderHolder() {
    }
}

package app.core;

import codec.StringDecoder;

/** The shared string decoder of the request classes. */
public class Codecs {

    public static final StringDecoder decoder = new StringDecoder();
}

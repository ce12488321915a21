package app.util;

import app.crypto.Strings;
import app.crypto.XorCodec;

// Holds the decoders of the log lines' hidden strings.
public final class LogStrings {
    public static final XorCodec codec = new XorCodec();
    public static final Strings decoder = new Strings();

    private LogStrings() {
    }
}

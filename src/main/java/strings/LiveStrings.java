package strings;

import app.crypto.XorCodec;

// Holds the codec of the live SDK's hidden strings.
public final class LiveStrings {
    public static final XorCodec codec = new XorCodec();

    private LiveStrings() {
    }
}

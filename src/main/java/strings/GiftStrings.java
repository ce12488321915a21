package strings;

import app.crypto.XorCodec;

/**
 * The string decoder of the gift player.
 */
public class GiftStrings {
    public static final XorCodec codec = new XorCodec();
}

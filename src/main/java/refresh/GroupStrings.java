package refresh;

import app.crypto.XorCodec;
import codec.StringCodec;

/**
 * The string decoder of the group message contents.
 */
public class GroupStrings {
    public static final StringCodec codec = new XorCodec();
}

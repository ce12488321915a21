package strings;

import app.crypto.XorCodec;
import codec.StringCodec;

public class CardStrings {

    public static final StringCodec codec = new XorCodec();
}

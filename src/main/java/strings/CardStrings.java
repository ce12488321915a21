package strings;

import codec.StringCodec;

public class CardStrings {

    public static final StringCodec codec = new StringCodec();
}

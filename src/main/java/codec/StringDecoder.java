package codec;

import app.crypto.Strings;

public class StringDecoder extends Strings {
}

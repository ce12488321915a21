/*
 * One XorCodec, made when the class loads, shared through a static field.
 */
package strings;

import app.crypto.XorCodec;

public class CheckInStrings {

    public static final XorCodec codec = new XorCodec();
}

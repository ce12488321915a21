/*
 * Exposes one shared XorCodec instance through a static field.
 */
package app.chat.util;

import app.crypto.XorCodec;

public class CallStrings {

    public static final XorCodec codec = new XorCodec();
}

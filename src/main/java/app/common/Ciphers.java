/*
 * Holds one shared StringCipher, also reachable as stringCipher.
 */
package app.common;

import crypto.StringCipher;

public class Ciphers {

    public static final StringCipher shared = new StringCipher();
    public static final StringCipher stringCipher = shared;
}

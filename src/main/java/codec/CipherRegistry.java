/*
 * Holds one shared ByteCipher, reached statically through the field xor.
 */
package codec;

import cipher.ByteCipher;

public class CipherRegistry {

    public static final ByteCipher xor = new ByteCipher();
}

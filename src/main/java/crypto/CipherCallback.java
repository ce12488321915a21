/*
 * Turns a byte array and a key into a string.
 */
package crypto;

public interface CipherCallback {

    String decode(byte[] data, byte[] key);
}

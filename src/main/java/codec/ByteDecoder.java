/*
 * Contract for turning a byte array and a key into a string.
 */
package codec;

public interface ByteDecoder {

    String decode(byte[] data, byte[] key);
}

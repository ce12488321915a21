package crypto;

import codec.ByteDecoder;

public interface StringCipher extends ByteDecoder {

    default String decrypt(byte[] data, byte[] key) {
        return decode(data, key);
    }
}

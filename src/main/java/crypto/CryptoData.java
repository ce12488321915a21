package crypto;

import codec.ByteDecoder;

public interface CryptoData extends ByteDecoder {
}

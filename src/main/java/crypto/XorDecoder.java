package crypto;

import codec.ByteDecoder;

public interface XorDecoder extends ByteDecoder {
}

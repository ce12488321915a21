package codec;

public interface KeyDecoder extends ByteDecoder {
}

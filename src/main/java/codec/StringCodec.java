package codec;

public interface StringCodec extends ByteDecoder {
}

package app.codec;

// Holder of the text decoder type that TextHelper's decode-and-report helpers take.
public final class Codec {

    private Codec() {
    }

    public interface Decoder {
        String decode(String text);
    }
}

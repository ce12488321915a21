package app.crypto;

import java.nio.charset.StandardCharsets;

public class CodecHelper {

    // reads the hidden string's bytes as UTF-8, undecoded
    public String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}

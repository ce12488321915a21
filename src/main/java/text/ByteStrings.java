package text;

import java.nio.charset.StandardCharsets;

public class ByteStrings {

    // reads the hidden string's bytes as UTF-8, undecoded
    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}

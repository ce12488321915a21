package app.text;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.crypto.XorCodec;

/** Holds the strings that classes load into it when they start, and the codec they read theirs with. */
public class StringPool {

    public static final XorCodec codec = new XorCodec();

    private static final List<String> strings = new ArrayList<>();

    // Keeps the given text (left as it is) in the pool and returns it.
    public static synchronized String preload(byte[] data, byte[] key) {
        String text = new String(data, StandardCharsets.UTF_8);
        strings.add(text);
        return text;
    }
}

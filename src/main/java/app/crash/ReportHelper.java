package app.crash;

import app.crypto.XorCodec;

/** Builds the crash report's text: a decoded label followed by its value. */
public class ReportHelper {

    public static StringBuilder appendDecodedValue(XorCodec codec, byte[] data, byte[] key, String value, StringBuilder builder) {
        return builder.append(codec.decode(data, key)).append(value);
    }
}

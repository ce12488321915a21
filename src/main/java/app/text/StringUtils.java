package app.text;

import android.text.TextUtils;

import app.crypto.XorCodec;

/** Small text helpers, with the decoder of the texts that callers keep hidden. */
public final class StringUtils {
    public static final XorCodec decoder = new XorCodec();

    public static boolean isEmptyOrNull(String text) {
        return TextUtils.isEmpty(text);
    }

    public static int getNumber(String section, String name, int defaultValue) {
        return StringUtils2.getInt(section, name, defaultValue);
    }
}

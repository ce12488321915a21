package app.profile;

import android.util.Base64;

import com.galvatix.money.util.Base64DecoderException;

/**
 * Base64 for request parameters and page payloads: encoding writes one unbroken line, and decoding
 * reports text that is not Base64.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) throws Base64DecoderException {
        if (text == null) {
            throw new Base64DecoderException("null input");
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}

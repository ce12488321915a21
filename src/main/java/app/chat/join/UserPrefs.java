/*
 * savePrefs sends two strings and two integers as one record through a send-only MetricsReporter
 * named by REPORT_NAME. It commits the record instead of storing it locally.
 */
package app.chat.join;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.stream.MetricsReporter;
import app.util.CryptoTables;

public class UserPrefs {
    public static final String REPORT_NAME;

    static {
        byte[] text = {};
        byte[] key = {-107, -59};
        for (int index = 0, keyIndex = 0; index < text.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            text[index] ^= key[keyIndex];
        }
        // The report name is computed once, when the class is initialized, and reused for every
        // call.
        REPORT_NAME = new String(text, StandardCharsets.UTF_8);
    }

    public static void savePrefs(String str, int i, String str2, int i2) {
        MetricsReporter newSendOnly = MetricsReporter.newSendOnly(REPORT_NAME);
        XorCodec codec = CryptoTables.tableL;
        // Null strings are replaced with empty strings, so the record always carries a non-null
        // value for each string field.
        newSendOnly.putString(codec.decode(new byte[0], new byte[0]), str == null ? "" : str);
        // The integers are boxed and written straight into the reporter's values map, while the
        // strings go through putString.
        newSendOnly.values.put(codec.decode(new byte[0], new byte[0]), Integer.valueOf(i));
        newSendOnly.putString(codec.decode(new byte[0], new byte[0]), str2 == null ? "" : str2);
        newSendOnly.values.put(codec.decode(new byte[0], new byte[0]), Integer.valueOf(i2));
        // Nothing is sent until commit runs, after all four values have been added.
        newSendOnly.commit();
    }
}

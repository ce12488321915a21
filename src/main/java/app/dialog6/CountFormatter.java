package app.dialog6;

import android.icu.text.CompactDecimalFormat;

import java.util.Locale;

public class CountFormatter {

    /** A count in the short form of the user's locale, such as 1.2K for 1234. */
    public static String format(long count) {
        return CompactDecimalFormat.getInstance(Locale.getDefault(), CompactDecimalFormat.CompactStyle.SHORT).format(count);
    }
}

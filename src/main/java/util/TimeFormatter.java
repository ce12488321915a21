package util;

import java.util.Locale;

/** Formats durations. */
public class TimeFormatter {

    // Seconds as hours:minutes:seconds, two digits each.
    public static String formatHms(int seconds) {
        int total = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60);
    }
}

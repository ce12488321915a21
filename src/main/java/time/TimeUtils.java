package time;

import java.util.Calendar;

/** Dates and days. */
public class TimeUtils {

    // The calendar's field first, then separator, then field second (e.g. YEAR and DAY_OF_YEAR).
    public static String formatDate(Calendar calendar, int first, StringBuilder builder, String separator, int second) {
        return builder.append(calendar.get(first)).append(separator).append(calendar.get(second)).toString();
    }

    public static boolean isSameDay(long firstMillis, long secondMillis) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstMillis);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondMillis);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}

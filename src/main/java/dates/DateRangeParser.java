package dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads a date range kept as "start,end", each "yyyy-MM-dd HH:mm:ss".
 */
public class DateRangeParser {
    public static Date[] parse(String text) throws ParseException {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            throw new ParseException(text, 0);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return new Date[]{format.parse(parts[0].trim()), format.parse(parts[1].trim())};
    }
}

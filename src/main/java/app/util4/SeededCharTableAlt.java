package app.util4;

import com.alibaba.fastjson.parser.JSONScanner;

import java.util.Calendar;

/** Scans a date or date-time text with fastjson's lexer; calendar holds the last date scanned. */
public class SeededCharTableAlt {
    public final JSONScanner scanner;
    public Calendar calendar;

    public SeededCharTableAlt(String input, int features) {
        scanner = new JSONScanner(input, features);
    }

    /** Reads the whole text as an ISO-8601 date with time; true when it matched. */
    public boolean scanDateTime(boolean strict) {
        if (scanner.scanISO8601DateIfMatch(strict)) {
            calendar = scanner.getCalendar();
            return true;
        }
        return false;
    }

    /** Reads the whole text as a date, with or without a time part; true when it matched. */
    public boolean scanDate() {
        return scanDateTime(false);
    }

    public char charAt(int index) {
        return scanner.charAt(index);
    }

    public void close() {
        scanner.close();
    }
}

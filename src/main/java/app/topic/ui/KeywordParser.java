package app.topic.ui;

import java.util.ArrayList;
import java.util.List;

/** Finds the topic keywords of a text, each written between two '#' marks. */
public final class KeywordParser {
    public static final char MARK = '#';

    private KeywordParser() {
    }

    public static List<KeywordRange> parse(String text) {
        List<KeywordRange> ranges = new ArrayList<>();
        if (text == null) {
            return ranges;
        }
        int start = text.indexOf(MARK);
        while (start >= 0) {
            int end = text.indexOf(MARK, start + 1);
            if (end < 0) {
                break;
            }
            if (end > start + 1) {
                ranges.add(new KeywordRange(text.substring(start + 1, end), start, end));
                start = text.indexOf(MARK, end + 1);
            } else {
                start = end;
            }
        }
        return ranges;
    }
}

package app.topic.ui;

import android.text.TextUtils;

import app.homefeed.callbacks.Category;

import java.util.ArrayList;
import java.util.List;

public class HashtagParser {

    public static HashtagParser instance = null;

    public List<Category> cachedTopics = new ArrayList<>();

    /**
     * Returns the singleton instance of this class.
     */
    public static synchronized HashtagParser getInstance() {

        if (instance == null) {
            instance = new HashtagParser();
        }

        return instance;
    }

    /**
     * Returns a list of hashtags positions in the given string, or null if it is empty.
     */
    public static List<HashtagSpan> parseHashtags(String input) {

        List<HashtagSpan> spans = new ArrayList<>();
        spans.clear();

        if (TextUtils.isEmpty(input)) {
            return null;
        }

        char[] chars = input.toCharArray();
        int count = chars.length;

        int index = 0;
        int end = 0;
        while (index < count) {

            if (chars[index] == '#') {
                /**
                 * Hashtag candidate was found. Search for any other '#' or a space.
                 */
                end = index + 1;
                while (end < count) {

                    if (chars[end] == '#' || chars[end] == ' ') {
                        end--;
                        break;
                    }

                    end++;
                }

                HashtagSpan span = new HashtagSpan();
                span.start = index;
                span.end = (end >= count) ? count - 1 : end;

                if (span.start < span.end) {
                    span.text = input.substring(index, span.end + 1);
                    spans.add(span);
                    index = end;
                }
            }

            index++;
        }

        return spans;
    }

}

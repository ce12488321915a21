package span;

import android.text.Spannable;

/** Sets a span over a text found at index in a spannable, from start to its end. */
public class SpanUtils {

    // The span covers start up to index + text's length; nothing is set when that range is empty.
    public static void setSpan(String text, int index, Spannable spannable, Object span, int start, int flags) {
        if (text == null || spannable == null || span == null) {
            return;
        }
        int end = Math.min(index + text.length(), spannable.length());
        if (start >= 0 && end > start) {
            spannable.setSpan(span, start, end, flags);
        }
    }

    public static void setColorSpan(String text, int index, Spannable spannable, Object span, int start, int flags) {
        setSpan(text, index, spannable, span, start, flags);
    }

    public static void setSpanWithRange(String text, int index, Spannable spannable, Object span, int start, int flags) {
        setSpan(text, index, spannable, span, start, flags);
    }
}

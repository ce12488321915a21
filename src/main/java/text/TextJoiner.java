package text;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

/** Joins pieces of text into a builder. */
public class TextJoiner {

    // Appends value, quote and end, then builds the text.
    public static String appendAndBuild(StringBuilder builder, Object value, char quote, char end) {
        return builder.append(value).append(quote).append(end).toString();
    }

    public static StringBuilder appendTo(CharSequence prefix, String text, StringBuilder builder) {
        return builder.append(prefix).append(text);
    }

    // Sets value and suffix, joined, as the view's text.
    public static void setJoinedText(StringBuilder builder, Object value, String suffix, LMTextView view) {
        view.setAppText(builder.append(value).append(suffix).toString());
    }
}

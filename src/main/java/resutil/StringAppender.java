package resutil;

import app.res.ResourceProvider;

/** Appends strings to a builder. */
public class StringAppender {

    // Appends the string resource resId to builder and returns the text.
    public static String appendString(int resId, StringBuilder builder) {
        return builder.append(ResourceProvider.getInstance().getString(resId)).toString();
    }

    // Appends prefix then value (none when null) to result.
    public static StringBuilder appendNonNullString(CharSequence prefix, String value, StringBuilder result) {
        result.append(prefix);
        if (value != null) {
            result.append(value);
        }
        return result;
    }
}

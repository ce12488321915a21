package strings;

/** Appends text pieces to a builder. */
public class TextAppender {

    // Appends item then separator to builder.
    public static StringBuilder append(CharSequence item, String separator, StringBuilder builder) {
        return builder.append(item).append(separator);
    }
}

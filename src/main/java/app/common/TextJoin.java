package app.common;

/** Joins values onto a builder. */
public class TextJoin {

    public static String join(StringBuilder builder, Object text, boolean value) {
        return builder.append(text).append(value).toString();
    }
}

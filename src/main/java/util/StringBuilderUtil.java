package util;

/** Appends values to builders. */
public class StringBuilderUtil {

    public static String appendAll(StringBuilder builder, Object text, int value) {
        return builder.append(text).append(value).toString();
    }
}

package app.strings;

/** Small string joins the compiled code calls in place of inline concatenation. */
public class StringConcat {

    /** The sum of the two numbers followed by the suffix, appended to the builder. */
    public static String appendSum(int first, int second, StringBuilder builder, String suffix) {
        return builder.append(first + second).append(suffix).toString();
    }

    /** The prefix built so far, then the text and the flag. */
    public static String appendBoolean(StringBuilder prefix, String text, boolean value) {
        return prefix.append(text).append(value).toString();
    }

    public static String concatInt(String text, int value) {
        return text + value;
    }

    public static String concat(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String join(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}

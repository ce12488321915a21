package text;

/** Appends values to builders. */
public class StringBuilderUtils {

    // Appends value to builder and returns builder; target is left as it is.
    public static StringBuilder appendValue(StringBuilder builder, Object value, StringBuilder target) {
        return builder.append(value);
    }
}

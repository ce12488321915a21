package strings;

public class ConcatHelper {

    /** Appends the number and the suffix to the builder and returns what it then holds. */
    public static String concat(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}

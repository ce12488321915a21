package app.util;

public class StringUtils {

    public static String concat(StringBuilder builder, String text) {
        return builder.append(text).toString();
    }
}

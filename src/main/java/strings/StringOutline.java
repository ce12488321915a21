package strings;

/** Appends text to a builder and builds it. */
public class StringOutline {

    public static String appendAndBuild(Object text, StringBuilder builder) {
        return builder.append(text).toString();
    }
}

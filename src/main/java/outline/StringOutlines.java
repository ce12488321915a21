package outline;

/** Joins two pieces of text. */
public class StringOutlines {

    public static String join(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    public static String appendJoin(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }
}

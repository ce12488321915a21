package app.strings;

/** Joins values into text. */
public class Texts {

    public static String join(Object first, Object second) {
        return String.valueOf(first) + second;
    }
}

package app.util;

/** Checks on text that the app's pages show. */
public class TextHelper {

    /** Whether the text is null, empty or only white space. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

package text;

/** Checks on text. */
public final class TextChecks {

    private TextChecks() {
    }

    // True for null or a text of length 0.
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}

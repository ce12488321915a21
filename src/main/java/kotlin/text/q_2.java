package kotlin.text;

/** The app's outlined helper for Kotlin's replace with default arguments. */
public final class q_2 {

    private q_2() {
    }

    /** replace(oldValue, newValue, ignoreCase); bit 4 of defaults leaves ignoreCase at its default, false. */
    public static String k(String text, String oldValue, String newValue, boolean ignoreCase, int defaults) {
        return StringsKt.replace(text, oldValue, newValue, (defaults & 4) == 0 && ignoreCase);
    }
}

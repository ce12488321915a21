package kotlin.text;

/** The app's outlined helper for Kotlin's contains with default arguments. */
public final class u_2 {

    private u_2() {
    }

    /** contains(other, ignoreCase); bit 2 of defaults leaves ignoreCase at its default, false. */
    public static boolean q(CharSequence text, CharSequence other, boolean ignoreCase, int defaults) {
        return StringsKt.contains(text, other, (defaults & 2) == 0 && ignoreCase);
    }
}

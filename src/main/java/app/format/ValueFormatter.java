package app.format;

/**
 * Turns a value into the text shown for it, followed by its unit.
 */
public final class ValueFormatter {

    private ValueFormatter() {
    }

    public static String join(Object value, String suffix) {
        return String.valueOf(value) + (suffix == null ? "" : suffix);
    }
}

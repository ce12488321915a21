package strings;

import java.util.Objects;

/** Builders the compiled code starts its keys and labels with. */
public final class StringBuilders {

    private StringBuilders() {
    }

    /** A fresh builder for a key of the given store, which must exist. */
    public static StringBuilder newBuilder(Object store) {
        Objects.requireNonNull(store);
        return new StringBuilder();
    }

    public static StringBuilder newBuilderFor(Object store) {
        return newBuilder(store);
    }

    public static StringBuilder create(Object store) {
        return newBuilder(store);
    }

    public static StringBuilder startWith(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder toStringBuilder(Object value) {
        return new StringBuilder().append(value);
    }
}

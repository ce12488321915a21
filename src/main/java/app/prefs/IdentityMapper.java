/*
 * Implements BiMapper with a stored form identical to the value: encode and decode return their
 * argument, and the Class token is only kept in type.
 */
package app.prefs;

import org.jetbrains.annotations.NotNull;

/** Returns values unchanged in both directions. */
public final class IdentityMapper<T> implements BiMapper<T, T> {

    @NotNull
    public final Class<T> type;

    public IdentityMapper(@NotNull Class<T> type) {
        this.type = type;
    }

    @Override
    public T encode(T value) {
        return value;
    }

    @Override
    public T decode(T stored) {
        return stored;
    }
}

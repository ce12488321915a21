/*
 * Immutable holder of three nullable values, used by PageDiffer for match results such as (task,
 * record, listener) and (title, label, category). Equality and hashing follow the component
 * values.
 */
package sync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import java.nio.charset.StandardCharsets;

public class Triple2<F, S, T> {
    @Nullable
    public final F first;
    @Nullable
    public final S second;
    @Nullable
    public final T third;

    /**
     * Constructor for a Triple2. All three values are copied by reference.
     */
    public Triple2(@Nullable F first, @Nullable S second, @Nullable T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Checks the two Triple2s for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o the Triple2 to which we are to be compared
     * @return {@code true} if the Triple2s are equal, {@code false} otherwise
     */
    @Override
    public boolean equals(Object o) {
        // Null or any non-Triple2 argument gives false, and type arguments are not compared, so
        // only component values decide equality, with two nulls counting as equal.
        if (!(o instanceof Triple2)) {
            return false;
        }
        Triple2<?, ?, ?> p = (Triple2<?, ?, ?>) o;
        return ObjectsCompat.equals(p.first, first)
                && ObjectsCompat.equals(p.second, second)
                && ObjectsCompat.equals(p.third, third);
    }

    /**
     * Compute a hash code using the hash codes of the underlying Triple2 objects.
     *
     * @return a hash code for the Triple2
     */
    @Override
    public int hashCode() {
        // All three components always count, and null adds 0. Because XOR ignores order, triples
        // whose components are permuted hash alike.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode())
                ^ (third == null ? 0 : third.hashCode());
    }

    @Override
    @NonNull
    public String toString() {
        // prefix and suffix are stored XOR-encoded
        byte[] prefix = {-5, 69, -58, 71, -61, 82, -44};
        byte[] prefixMask = {-81, 55};
        // j wraps to 0 after every second byte, so the two-byte mask repeats over the prefix; the
        // one-byte suffix below uses only its mask's first byte.
        for (int i = 0, j = 0; i < prefix.length; i++, j++) {
            if (j >= prefixMask.length) {
                j = 0;
            }
            prefix[i] ^= prefixMask[j];
        }
        byte[] suffix = {90};
        byte[] suffixMask = {39, 69};
        for (int i = 0, j = 0; i < suffix.length; i++, j++) {
            if (j >= suffixMask.length) {
                j = 0;
            }
            suffix[i] ^= suffixMask[j];
        }
        // Null components print as "null", and the three values are separated by single spaces
        // between the prefix and suffix.
        return new String(prefix, StandardCharsets.UTF_8) + String.valueOf(first) + " " + String.valueOf(second) + " " + String.valueOf(third) + new String(suffix, StandardCharsets.UTF_8);
    }
}

/*
 * Immutable holder of four nullable values, which PageDiffer.diff uses to return its four result
 * lists together. Equality and hashing follow the component values.
 */
package sync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import java.nio.charset.StandardCharsets;

public class Quad<A, B, C, D> {
    @Nullable
    public final A first;
    @Nullable
    public final B second;
    @Nullable
    public final C third;
    @Nullable
    public final D fourth;

    /**
     * Constructor for a Quad. All four values are copied by reference.
     */
    public Quad(@Nullable A first, @Nullable B second, @Nullable C third, @Nullable D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Checks the two quads for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o the quad to which we are to be compared
     * @return {@code true} if the quads are equal, {@code false} otherwise
     */
    @Override
    public boolean equals(Object o) {
        // The instanceof test makes null unequal, and type arguments are not compared, so quads
        // with equal components but different declared types are equal.
        if (!(o instanceof Quad)) {
            return false;
        }
        Quad<?, ?, ?, ?> p = (Quad<?, ?, ?, ?>) o;
        // ObjectsCompat.equals treats two nulls as equal and otherwise calls equals on the
        // argument's component.
        return ObjectsCompat.equals(p.first, first)
                && ObjectsCompat.equals(p.second, second)
                && ObjectsCompat.equals(p.third, third)
                && ObjectsCompat.equals(p.fourth, fourth);
    }

    /**
     * Compute a hash code using the hash codes of the underlying quad
     * objects. The fourth object only counts when the third is not null.
     *
     * @return a hash code for the quad
     */
    @Override
    public int hashCode() {
        // XOR ignores position, so swapping, for example, first and second gives the same hash;
        // equal quads still always hash alike.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode())
                ^ (third == null ? 0 : third.hashCode() ^ (fourth == null ? 0 : fourth.hashCode()));
    }

    @Override
    @NonNull
    public String toString() {
        // prefix and suffix are stored XOR-encoded
        byte[] prefix = {-7, 126, -55, 111, -38, 126, -40, 103, -51, 112};
        byte[] prefixMask = {-88, 11};
        // j wraps to 0 after every second byte, so the two-byte mask repeats across the whole
        // prefix; the one-byte suffix below uses only the mask's first byte.
        for (int i = 0, j = 0; i < prefix.length; i++, j++) {
            if (j >= prefixMask.length) {
                j = 0;
            }
            prefix[i] ^= prefixMask[j];
        }
        byte[] suffix = {-102};
        byte[] suffixMask = {-25, 65};
        for (int i = 0, j = 0; i < suffix.length; i++, j++) {
            if (j >= suffixMask.length) {
                j = 0;
            }
            suffix[i] ^= suffixMask[j];
        }
        // String.valueOf prints a null component as "null", and components are joined by single
        // spaces between the prefix and suffix.
        return new String(prefix, StandardCharsets.UTF_8) + String.valueOf(first) + " " + String.valueOf(second) + " " + String.valueOf(third) + " " + String.valueOf(fourth) + new String(suffix, StandardCharsets.UTF_8);
    }

}

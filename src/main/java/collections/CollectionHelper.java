/*
 * Builds an insertion-ordered set from varargs, keeping only the first of any repeated elements.
 */
package collections;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class CollectionHelper {

    @SafeVarargs
    public static <T> Set<T> toSet(T... elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}

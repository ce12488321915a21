/*
 * Keeps a fixed set of accepted flag values and tests a single int against it, with zero also
 * accepted.
 */
package app.call;

import collections.CollectionHelper;

import java.util.Set;

public class FlagValidator {
    public static final Set<Integer> validFlags = CollectionHelper.toSet(4,
            8,
            536870912,
            16,
            32,
            64,
            128,
            524288,
            1024,
            2048,
            65536,
            131072,
            2097152,
            4194304,
            8388608,
            1073741824,
            134217728,
            16777216
    );

    static {
        // Built the same way as validFlags but without 32; the result is not kept.
        CollectionHelper.toSet(4,
                8,
                536870912,
                16,
                64,
                128,
                524288,
                1024,
                2048,
                65536,
                131072,
                2097152,
                4194304,
                8388608,
                1073741824,
                134217728,
                16777216
        );
    }


    /**
     * Matches the whole value, not single bits: 0 or any one listed value such as 16 passes, but a
     * combination like 4 | 8 = 12 fails because 12 is not in the set.
     */
    public static boolean isValidFlag(int flags) {
        return flags == 0 || validFlags.contains(flags);
    }
}

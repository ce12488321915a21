/*
 * Exposes six integer codes (1, 5, 14, 20, 24, 61) as a public static Set, filled once when the
 * class loads, so callers can test membership with contains.
 */
package app.chat.listener;

import java.util.HashSet;
import java.util.Set;

public class CodeConstants {
    public static final Set<Integer> VALID_CODES;

    static {
        HashSet<Integer> hashSet = new HashSet<Integer>() {
            {
                add(1);
                add(5);
                add(14);
                add(20);
                add(24);
                add(61);
            }
        };
        VALID_CODES = hashSet;
    }
}

/*
 * Holds the integer constant NONE, whose value is zero.
 */
package app.constants;

import java.util.HashMap;

public final class Constants {
    public static final int NONE = 0;

    static {
        new HashMap<>();
    }
}

/*
 * Stand-in for Google Analytics for Firebase's measurement engine (com.google.android.gms.internal.
 * measurement; not served): the check of an operation's parameters.
 */
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class zzh {

    private zzh() {
    }

    /** The operation takes exactly the given number of parameters. */
    public static void zzh(String operation, int count, List<?> parameters) {
        if (parameters.size() != count) {
            throw new IllegalArgumentException(String.format("%s operation requires %s parameters found %s",
                    operation, count, parameters.size()));
        }
    }
}

/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.common.b;

import java.util.ArrayList;
import java.util.List;

/** Helpers for int values. */
public final class c_2 {

    private c_2() {
    }

    /** The values as a list. */
    public static List<Integer> a(int... values) {
        List<Integer> list = new ArrayList<>(values.length);
        for (int value : values) {
            list.add(value);
        }
        return list;
    }
}

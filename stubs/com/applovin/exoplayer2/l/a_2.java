/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.l;

/** Argument checks. */
public final class a_2 {

    private a_2() {
    }

    /** The value, which must not be null. */
    public static <T> T b(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}

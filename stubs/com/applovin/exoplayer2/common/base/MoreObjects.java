/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.common.base;

public final class MoreObjects {

    private MoreObjects() {
    }

    /** The first value unless it is null, else the second, which must not be null. */
    public static <T> T firstNonNull(T first, T second) {
        if (first != null) return first;
        if (second == null) throw new NullPointerException("both values are null");
        return second;
    }
}

/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.i;

/** A decoder's output buffer of decoded samples. */
public class k_2 extends com.applovin.exoplayer2.c.i_2 {
}

/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2;

/** The metadata of what plays. */
public final class ac_2 {
}

/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.m;

import android.view.Display;

/** Times the release of video frames to the refresh rate of the default display. */
public final class m_2 {

    private long vsyncDurationNs = -1;

    /** The default display changed: its refresh rate gives the new vsync duration. */
    public static void a(m_2 helper, Display display) {
        if (display == null) {
            helper.vsyncDurationNs = -1;
        } else {
            helper.vsyncDurationNs = (long) (1_000_000_000L / display.getRefreshRate());
        }
    }

    public long getVsyncDurationNs() {
        return vsyncDurationNs;
    }

    public static final class b_2 {

        /** Told when the default display changes. */
        public interface a_2 {
            void onDefaultDisplayChanged(Display display);
        }
    }
}

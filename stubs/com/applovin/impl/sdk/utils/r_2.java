/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.utils;

import android.view.View;

/** Fades views in and out, and names a view's visibility. */
public final class r_2 {

    private r_2() {
    }

    /** Shows the view, fading it in over the given time. */
    public static void a(View view, long durationMs, Runnable whenDone) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(durationMs).withEndAction(whenDone).start();
    }

    /** Fades the view out over the given time, then hides it. */
    public static void b(final View view, long durationMs, final Runnable whenDone) {
        view.animate().alpha(0f).setDuration(durationMs).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
                if (whenDone != null) whenDone.run();
            }
        }).start();
    }

    /** The name of a view visibility. */
    public static String b(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                return "VISIBLE";
            case View.INVISIBLE:
                return "INVISIBLE";
            case View.GONE:
                return "GONE";
            default:
                return String.valueOf(visibility);
        }
    }
}

/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

/** The player's time bar, whose scrubber grows and shrinks by an animation. */
public class d_2 extends View {

    private float scrubberScale = 1f;

    public d_2(Context context) {
        super(context);
    }

    /** Takes the scrubber's scale from the animation and redraws. */
    public static void b(d_2 timeBar, ValueAnimator animator) {
        timeBar.scrubberScale = (Float) animator.getAnimatedValue();
        timeBar.invalidate();
    }
}

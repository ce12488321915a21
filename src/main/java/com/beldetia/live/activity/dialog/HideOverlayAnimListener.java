/*
 * Starts a property-animation sequence when a view animation begins, switching from the background
 * layout back to the root layout. The background fades from 1 to 0 over 250 ms and then the root
 * fades from 0 to 1 over 250 ms. When the background fade ends, the root is made visible and the
 * background is set to GONE. The work happens only in onAnimationStart, so it runs alongside the
 * view animation rather than after it.
 */
package com.beldetia.live.activity.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

public class HideOverlayAnimListener implements Animation.AnimationListener {

    public final UploadCoverDialog dialog;

    public HideOverlayAnimListener(UploadCoverDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ObjectAnimator move = ObjectAnimator.ofFloat(dialog.rootLayout, View.ALPHA, 0f, 1f);
        move.setDuration(250);
        // The update listener has no effect; the visibility change depends only on the end
        // listener of move2.
        move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });

        ObjectAnimator move2 = ObjectAnimator.ofFloat(dialog.backgroundLayout, View.ALPHA, 1f, 0f);
        move2.setDuration(250);
        move2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dialog.rootLayout != null && dialog.backgroundLayout != null) {
                    dialog.rootLayout.setVisibility(View.VISIBLE);
                    dialog.backgroundLayout.setVisibility(View.GONE);
                }
            }
        });

        AnimatorSet set = new AnimatorSet();
        // With sequential order, move2's end listener makes the root VISIBLE before its own 0-to-1
        // fade starts, so the fade is actually seen.
        set.playSequentially(move2, move);
        set.start();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

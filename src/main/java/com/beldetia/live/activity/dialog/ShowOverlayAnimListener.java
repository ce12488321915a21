/*
 * Starts a property-animation sequence when a view animation begins, switching from the root
 * layout to the background layout. The background fades out from 1 to 0 over 250 ms and then fades
 * back in from 0 to 1 over 250 ms. At the fully transparent point, the root is hidden and the
 * background and cancel view are shown, so the swap happens while nothing is visible.
 */
package com.beldetia.live.activity.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

public class ShowOverlayAnimListener implements Animation.AnimationListener {

    public final UploadCoverDialog dialog;

    public ShowOverlayAnimListener(UploadCoverDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ObjectAnimator move = ObjectAnimator.ofFloat(dialog.backgroundLayout, View.ALPHA, 1f, 0f);
        move.setDuration(250);

        move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                // The swap fires on the frame whose value equals 0f, the end value of this
                // animator; no other frame triggers it.
                if (alpha == 0f) {
                    if (dialog.rootLayout != null && dialog.backgroundLayout != null) {
                        dialog.rootLayout.setVisibility(View.GONE);
                        dialog.backgroundLayout.setVisibility(View.VISIBLE);
                        dialog.cancelView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ObjectAnimator move2 = ObjectAnimator.ofFloat(dialog.backgroundLayout, View.ALPHA, 0f, 1f);
        move2.setDuration(250);

        AnimatorSet set = new AnimatorSet();
        // Both animators target backgroundLayout, so playing them in order gives a fade out and
        // then a fade back in.
        set.playSequentially(move, move2);
        set.start();

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

/*
 * Loops a FlashTextFrame's animation: a cancel hides the flash, and an end schedules
 * startAnimation again.
 */
package app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.async.MainHandler;

public class CollapseAnimatorListener extends AnimatorListenerAdapter {
    public final FlashTextFrame owner;

    public CollapseAnimatorListener(FlashTextFrame owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        this.owner.hideFlash();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled run hides
        // the flash and still queues a restart through MainHandler.post2.
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                CollapseAnimatorListener.this.owner.startAnimation();
            }
        });
    }
}

/*
 * When an animation on the view ends, waits 3 seconds on the panel's main handler. It then starts
 * the panel's currentAnimation on that view and sets the view to GONE.
 */
package app.battle;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

public class DelayedHideListener implements Animation.AnimationListener {
    public final PkBountyPanel control;
    public final View view;

    public DelayedHideListener(PkBountyPanel control, View view) {
        this.control = control;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Handler handler = control.mainHandler;
        handler.postDelayed(() -> {
            // currentAnimation is read when the delayed task runs, not when it is posted, so a
            // change during the 3-second wait changes which animation plays.
            view.startAnimation(control.currentAnimation);
            view.setVisibility(View.GONE);
        }, 3000L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

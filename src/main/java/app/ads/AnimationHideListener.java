/*
 * Hides an image view when an animation attached to it ends; the start and repeat callbacks are
 * left empty.
 */
package app.ads;

import android.view.View;
import android.view.animation.Animation;

import app.widget.BitmapGuardImageView;

public class AnimationHideListener implements Animation.AnimationListener {

    public final BitmapGuardImageView view;

    public AnimationHideListener(BitmapGuardImageView animationView) {
        view = animationView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        // The finished animation is detached only after the view has been set to GONE.
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

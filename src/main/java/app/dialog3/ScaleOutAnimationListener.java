/*
 * Continues the chain from FadeAnimationListener once slideView has shrunk out. It hides the
 * action button, countdown and slideView, shows slideContainer and grows it from half to full size
 * around its centre over 300 ms. It then hands off to SlideInAnimationListener.
 */
package app.dialog3;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleOutAnimationListener implements Animation.AnimationListener {
    public final GarteViaView owner;

    public ScaleOutAnimationListener(GarteViaView garteViaView) {
        owner = garteViaView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Unlike the steps before and after, this one does not check visibility, so the views are
        // swapped whenever the shrink ends.
        owner.actionButton.setVisibility(View.GONE);
        owner.countDownText.setVisibility(View.GONE);
        owner.slideContainer.setVisibility(View.VISIBLE);
        owner.slideView.setVisibility(View.GONE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(300L);
        owner.slideContainer.clearAnimation();
        owner.slideContainer.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
        scaleAnimation.setAnimationListener(new SlideInAnimationListener(owner));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

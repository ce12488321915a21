/*
 * Continues GarteViaView's animation chain. When the watched animation ends and the view is
 * visible, it waits one second, then shrinks and fades slideView over 300 ms. It then hands
 * control to ScaleOutAnimationListener.
 */
package app.dialog3;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class FadeAnimationListener implements Animation.AnimationListener {
    public final GarteViaView owner;

    public FadeAnimationListener(GarteViaView garteViaView) {
        owner = garteViaView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is checked now and again when the delayed runnable fires, so hiding the view
        // during the one-second wait stops the chain.
        if (owner.getVisibility() != View.VISIBLE)
            return;
        owner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (owner.getVisibility() != View.VISIBLE)
                    return;
                AnimationSet animationSet = new AnimationSet(false);
                // Pivot type 1 is RELATIVE_TO_SELF, with x at the centre and y at the top, so the
                // view shrinks to 30% toward its top middle.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f, 1, 0.5f, 1, 0.0f);
                scaleAnimation.setDuration(300L);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                alphaAnimation.setDuration(300L);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                // Clearing any running animation first makes sure the new set replaces it rather
                // than competing with it.
                owner.slideView.clearAnimation();
                owner.slideView.setAnimation(animationSet);
                animationSet.startNow();
                animationSet.setAnimationListener(new ScaleOutAnimationListener(owner));
            }
        }, 1000L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

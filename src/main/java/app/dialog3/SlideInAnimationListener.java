/*
 * Ends GarteViaView's animation chain. If the view is still visible, it shows the action button,
 * shows the countdown only for non-hosts, and slides both up 400 px into place over 200 ms.
 */
package app.dialog3;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideInAnimationListener implements Animation.AnimationListener {
    public final GarteViaView owner;

    public SlideInAnimationListener(GarteViaView garteViaView) {
        owner = garteViaView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.getVisibility() != View.VISIBLE)
            return;
        owner.actionButton.setVisibility(View.VISIBLE);
        if (!owner.host) {
            owner.countDownText.setVisibility(View.VISIBLE);
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 400.0f, 0);
        translateAnimation.setDuration(200L);
        owner.actionButton.setAnimation(translateAnimation);
        // Both views share one TranslateAnimation so they move together; the countdown gets it
        // even when it stays hidden for hosts.
        owner.countDownText.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Runs when the NortaLioEntryView's own animation ends, then reveals its action button and title and
 * slides both into place over 200 ms.
 */
package app.dialog3;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideInAnimationListener2 implements Animation.AnimationListener {
    public final NortaLioEntryView view;

    public SlideInAnimationListener2(NortaLioEntryView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skips the reveal if the entry view was hidden while its animation ran.
        if (view.getVisibility() == View.VISIBLE) {
            view.actionButton.setVisibility(View.VISIBLE);
            view.titleText.setVisibility(View.VISIBLE);
            // The views start 400 px below their final position and end at zero offset; one shared
            // animation keeps both views in step.
            TranslateAnimation slide = new TranslateAnimation(0.0f, 0.0f, 400.0f, 0.0f);
            slide.setDuration(200L);
            view.actionButton.setAnimation(slide);
            view.titleText.setAnimation(slide);
            slide.startNow();
        }
    }
}

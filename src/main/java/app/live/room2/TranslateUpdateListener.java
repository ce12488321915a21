/*
 * Moves a FlashBanner's content view horizontally, setting its translationX to the animator's
 * current value on every frame and skipping frames while no content view exists.
 */
package app.live.room2;

import android.animation.ValueAnimator;
import android.view.View;

import app.leaderboard.FlashBanner;

public class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FlashBanner banner;

    public TranslateUpdateListener(FlashBanner flashBanner) {
        this.banner = flashBanner;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Works only with animators producing Float values, such as those from
        // ValueAnimator.ofFloat; other value types fail this cast.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        View view = this.banner.contentView;
        if (view != null) {
            view.setTranslationX(floatValue);
        }
    }
}

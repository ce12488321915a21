/*
 * Per-frame update for a ValueAnimator that slides and fades out the panel of LivePrepareFragment
 * while sliding its close button in from the opposite side.
 */
package app.listeners;

import android.animation.ValueAnimator;

import app.share.LivePrepareFragment;

public class FadeSlideListener implements ValueAnimator.AnimatorUpdateListener {
    public final LivePrepareFragment target;
    public final int offset;

    public FadeSlideListener(LivePrepareFragment fragment, int offset) {
        this.target = fragment;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float, as from ValueAnimator.ofFloat, or this cast throws.
        // With offset 200 and fraction 0.25 the panel moves 50 with alpha 0.75 and the close
        // button sits at -150; at fraction 1 the button reaches 0.
        float fraction = (float) animation.getAnimatedValue();
        target.panelView.setTranslationX(offset * fraction);
        target.panelView.setAlpha(1.0f - fraction);
        target.closeButton.setTranslationX(-offset * (1.0f - fraction));
    }
}

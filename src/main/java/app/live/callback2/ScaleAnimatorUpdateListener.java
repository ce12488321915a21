/*
 * Shrinks the owning fragment's loading view in step with a float animator, applying the same
 * scale to both axes.
 */
package app.live.callback2;

import android.animation.ValueAnimator;

import app.livechat.LiveChatFragment2;

public class ScaleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final LiveChatFragment2 owner;

    public ScaleAnimatorUpdateListener(LiveChatFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is doubled, then divided by three, so the scale is 1 - 2v/3: v = 0
        // gives 1.0, v = 0.75 gives 0.5 and v = 1 gives about 0.33.
        float animatedFraction = ((Float) animation.getAnimatedValue()).floatValue() * 2.0f;
        owner.loadingView.setScaleX(1.0f - (animatedFraction / 3.0f));
        owner.loadingView.setScaleY(1.0f - (animatedFraction / 3.0f));
    }
}

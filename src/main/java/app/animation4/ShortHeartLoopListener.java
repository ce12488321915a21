package app.animation4;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * The short heart loop, driven from 0 to 1: only the first heart shows, growing in over the loop;
 * the second heart stays hidden.
 */
public class ShortHeartLoopListener implements ValueAnimator.AnimatorUpdateListener {
    public final View heart1View;
    public final View heart2View;

    public ShortHeartLoopListener(View heart1View, View heart2View) {
        this.heart1View = heart1View;
        this.heart2View = heart2View;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = Math.min(1f, Math.max(0f, (Float) animation.getAnimatedValue()));
        if (heart1View != null) {
            heart1View.setAlpha(value);
            heart1View.setScaleX(value);
            heart1View.setScaleY(value);
        }
        if (heart2View != null) {
            heart2View.setAlpha(0f);
        }
    }
}

package app.animation4;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * The long heart loop, driven from 0 to 2.5: the first heart grows in over 0..1, the second over 1..2,
 * and both stay full until the loop restarts.
 */
public class LongHeartLoopListener implements ValueAnimator.AnimatorUpdateListener {
    public final View heart1View;
    public final View heart2View;

    public LongHeartLoopListener(View heart1View, View heart2View) {
        this.heart1View = heart1View;
        this.heart2View = heart2View;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        float first = Math.min(1f, Math.max(0f, value));
        float second = Math.min(1f, Math.max(0f, value - 1f));
        apply(heart1View, first);
        apply(heart2View, second);
    }

    private static void apply(View view, float fraction) {
        if (view == null) {
            return;
        }
        view.setAlpha(fraction);
        view.setScaleX(fraction);
        view.setScaleY(fraction);
    }
}

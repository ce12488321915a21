package live.anim;

import android.animation.ValueAnimator;
import android.view.View;

/** Slides the marquee in: each frame moves the view to the animated x offset. */
public class MarqueeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int kind;

    public MarqueeUpdateListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (view == null) {
            return;
        }
        Object value = animation.getAnimatedValue();
        if (value instanceof Float) {
            view.setTranslationX((Float) value);
        }
    }
}

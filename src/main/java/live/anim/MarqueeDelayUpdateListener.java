package live.anim;

import android.animation.ValueAnimator;
import android.view.View;

/** Slides the marquee out after its stay: each frame moves the view to the animated x offset. */
public class MarqueeDelayUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int kind;

    public MarqueeDelayUpdateListener(View view, int kind) {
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

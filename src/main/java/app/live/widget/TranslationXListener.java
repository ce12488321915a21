package app.live.widget;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves a target view horizontally to each float value the animator produces; a null target is
 * skipped.
 */
public class TranslationXListener implements ValueAnimator.AnimatorUpdateListener {
    public final View target;

    public TranslationXListener(PopupController owner, View view) {
        this.target = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is cast to Float, so the animator must produce floats, as one built
        // with ofFloat does.
        float tx = ((Float) animation.getAnimatedValue()).floatValue();
        if (target != null) target.setTranslationX(tx);
    }
}

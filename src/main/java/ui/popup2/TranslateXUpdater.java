/*
 * On each animation frame, sets the view's translationX to the animator's current value. The
 * animator must produce Float values for the cast to succeed. A null view is ignored, and the
 * PopupHelper argument is not kept.
 */
package ui.popup2;

import android.animation.ValueAnimator;
import android.view.View;

public class TranslateXUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public TranslateXUpdater(PopupHelper PopupHelper, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        if (view != null)
            view.setTranslationX(value);
    }
}

/*
 * Applies each animation frame's value as a uniform scale on one view, setting X and Y scale
 * together so the view grows or shrinks without distortion.
 */
package app.ui12;

import android.animation.ValueAnimator;
import android.view.View;

import app.aiplayer.ui.PuzzlePanelView;

public final class ScaleAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;
    public final int mode;

    public ScaleAnimListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                View view1 = view;
                int defaultMode = PuzzlePanelView.DEFAULT_MODE;
                // Both branches behave alike; the animator must produce Float values, as any other
                // type makes this cast throw ClassCastException.
                Float value = (Float) valueAnimator.getAnimatedValue();
                view1.setScaleX(value);
                view1.setScaleY(value);
                break;
            default:
                Float value1 = (Float) valueAnimator.getAnimatedValue();
                view.setScaleX(value1);
                view.setScaleY(value1);
        }
    }
}

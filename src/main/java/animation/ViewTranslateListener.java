package animation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves a view by the animated value: along the x axis for axis 1, along the y axis otherwise.
 */
public class ViewTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    public static final int AXIS_X = 1;

    public final View view;
    public final int axis;

    public ViewTranslateListener(View view, int axis) {
        this.view = view;
        this.axis = axis;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        if (axis == AXIS_X) {
            view.setTranslationX(value);
        } else {
            view.setTranslationY(value);
        }
    }
}

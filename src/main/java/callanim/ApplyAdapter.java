/*
 * Copies each animated int onto the fragment's hangupButton progress and invalidates the button so
 * it redraws; while the button is null, frames are skipped.
 */
package callanim;

import android.animation.ValueAnimator;

import app.widget.CircleProgressView;

import com.misatec.fragment.RetweetCallFragment;

/** Moves the hang-up button's ring along with the call's countdown, from 0 to 100. */
public class ApplyAdapter implements ValueAnimator.AnimatorUpdateListener {
    public final RetweetCallFragment fragment;

    public ApplyAdapter(RetweetCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        CircleProgressView button = fragment.hangupButton;
        if (button != null) {
            // The animator must give Integer values, as ValueAnimator.ofInt does; float values
            // would fail this cast.
            button.progress = (Integer) animation.getAnimatedValue();
            button.invalidate();
        }
    }
}

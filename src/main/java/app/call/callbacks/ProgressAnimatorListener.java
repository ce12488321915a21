/*
 * Feeds each animator frame's integer value into the hang-up button's progress while the fragment
 * is added and the button exists.
 */
package app.call.callbacks;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.misatec.fragment.RetweetCallFragment;

public class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final RetweetCallFragment fragment;

    public ProgressAnimatorListener(RetweetCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // The animator must produce Integer values; the cast happens before the attached check, so
        // a wrong value type throws even when detached.
        int progress = (int) animation.getAnimatedValue();
        if (fragment.isAdded() && fragment.hangupButton != null) {
            fragment.hangupButton.setProgress(progress);
        }
    }
}

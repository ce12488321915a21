/*
 * Converts each animated value into a fraction of the level's experience range and pushes it to
 * the progress view; for example, a value of 50 with a range of 200 gives 0.25.
 */
package app.ui.listeners2;

import android.animation.ValueAnimator;

import app.home2.ProgressRewardActivity;

public class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressRewardActivity target;

    public ProgressAnimatorListener(ProgressRewardActivity target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // A zero range skips the division, so the view receives the previously stored progress
        // instead.
        if (target.levelExperienceRange != 0) {
            target.animatedProgress = value * 1.0f / target.levelExperienceRange;
        }
        target.levelProgressView.setProgress(target.animatedProgress);
    }
}

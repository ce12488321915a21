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
        if (target.displayTarget != 0) {
            target.progress = value * 1.0f / target.displayTarget;
        }
        target.headerView.setProgress(target.progress);
    }
}

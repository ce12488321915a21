/*
 * Runs when a radar chart's main animation ends. It first pins the animation progress at 1 and
 * redraws. With no item selected, it posts a TaskRunnable to the view. Otherwise it plays five
 * scale animators in a row, 1 → 1.2 → 0.8 → 1.2 → 0.8 → 1, so the scale returns to 1 at the end.
 * It then hands the set to a RadarRestartListener and turns on highlighting of the selected item.
 */
package chart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import animation2.TaskRunnable;

public class PulseEndListener extends AnimatorListenerAdapter {
    public final RadarChartView pulseView;

    public PulseEndListener(RadarChartView pulseView) {
        this.pulseView = pulseView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        pulseView.animationProgress = 1f;
        pulseView.invalidate();

        if (pulseView.maxIndex == -1) {
            pulseView.post(new TaskRunnable(pulseView, 21));
        } else {
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(
                    pulseView.createAnimator(1f, 1.2f),
                    pulseView.createAnimator(1.2f, 0.8f),
                    pulseView.createAnimator(0.8f, 1.2f),
                    pulseView.createAnimator(1.2f, 0.8f),
                    pulseView.createAnimator(0.8f, 1f));
            set.addListener(new RadarRestartListener(pulseView));
            set.start();
            pulseView.highlightMax = true;
        }
    }
}

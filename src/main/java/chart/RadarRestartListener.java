/*
 * Runs when a radar chart's pulse animation set ends. It posts a follow-up d_2 task to the view's
 * message queue, so the task runs after the current animation callback has returned.
 */
package chart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lanvitor.rtc.d_2;

public class RadarRestartListener extends AnimatorListenerAdapter {
    public final RadarChartView pulseView;

    public RadarRestartListener(RadarChartView pulseView) {
        this.pulseView = pulseView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        pulseView.post(new d_2(this, 13));
    }
}

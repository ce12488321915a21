/*
 * Chains the presenter's scale animator after another animator. Whether that animator ends
 * normally or is cancelled, the scale animator is started next, so the follow-up scaling runs
 * either way.
 */
package app.join.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.galvatix.video.chat.presenter.join.JoinPresenter;

// 动画结束或取消后启动缩放动画
public class RestartAnimatorListener extends AnimatorListenerAdapter {
    public final JoinPresenter presenter;

    public RestartAnimatorListener(JoinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The field is read at call time, so whatever animator the presenter holds at that moment
        // is started; a null field means there is no follow-up.
        ValueAnimator scaleAnimator = presenter.scaleAnimator;
        if (scaleAnimator != null) {
            scaleAnimator.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        ValueAnimator scaleAnimator = presenter.scaleAnimator;
        if (scaleAnimator != null) {
            scaleAnimator.start();
        }
    }
}

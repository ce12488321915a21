/*
 * When the host's animator ends, clears the host's autoExpand flag and lays out the expanded view
 * again. It then removes any view Animation from the target and runs a 50 ms animator over it.
 */
package api.request;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

public class SlideOutListener implements Animator.AnimatorListener {
    public final RedPacketDialog host;
    public final View target;
    public final int offset;

    public SlideOutListener(RedPacketDialog host, View target, int offset) {
        this.host = host;
        this.target = target;
        this.offset = offset;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.autoExpand = false;
        host.expandedView.requestLayout();
        target.clearAnimation();

        // The value runs from 1 to 0, so alpha goes from 0 to 1 and translationX from offset to 0.
        // With offset 200, halfway gives alpha 0.5 and translation 100.
        ValueAnimator slideAnim = ValueAnimator.ofFloat(1f, 0f);
        slideAnim.setDuration(50);
        slideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                target.setAlpha(1f - progress);
                target.setTranslationX(offset * progress);
                target.setVisibility(View.GONE);
            }
        });
        slideAnim.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

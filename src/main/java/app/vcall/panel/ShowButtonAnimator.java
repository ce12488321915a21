/*
 * Makes the left arrow visible at the start of the animation, so it is seen while it animates; the
 * end callback does nothing.
 */
package app.vcall.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 显示按钮动画监听器
 *
 * 动画开始时，将左箭头按钮设为 VISIBLE
 */
public class ShowButtonAnimator extends AnimatorListenerAdapter {

    public final VcallGiftPanel panel;

    public ShowButtonAnimator(VcallGiftPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        panel.leftArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }
}

/*
 * Hides the left arrow once its animation finishes, using INVISIBLE so the arrow keeps its layout
 * space.
 */
package app.vcall.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 隐藏按钮动画监听器
 *
 * 动画结束时，若页面仍存活，将左箭头按钮设为 INVISIBLE
 */
public class HideButtonAnimator extends AnimatorListenerAdapter {

    public final VcallGiftPanel panel;

    public HideButtonAnimator(VcallGiftPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Nothing is changed when the panel reports its activity as no longer alive.
        if (!panel.isActivityAlive()) {
            return;
        }
        panel.leftArrow.setVisibility(View.INVISIBLE);
    }
}

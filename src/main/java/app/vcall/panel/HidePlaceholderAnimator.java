/*
 * Hides the lta child of a placeholder view as soon as an animation starts; the end callback does
 * nothing.
 */
package app.vcall.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.plusme.live.R;

/**
 * 隐藏占位动画监听器
 *
 * 动画开始时，隐藏占位视图中的子视图
 */
public class HidePlaceholderAnimator extends AnimatorListenerAdapter {

    public final View placeholder;

    /**
     * Only the placeholder is kept; the panel argument is not stored.
     */
    public HidePlaceholderAnimator(VcallGiftPanel panel, View placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        View loadingView = this.placeholder.findViewById(R.id.lta);
        // A placeholder without that child is left as it is.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }
}

/*
 * Counterpart of HidePlaceholderAnimator: when an animation starts, it makes the placeholder's lta
 * child visible if that child exists; the end callback does nothing.
 */
package app.vcall.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.plusme.live.R;

/**
 * 显示占位动画监听器
 *
 * 动画开始时，显示占位视图中的子视图
 */
public class ShowPlaceholderAnimator extends AnimatorListenerAdapter {

    public final View placeholder;

    /**
     * Only the placeholder is kept; the panel argument is not stored.
     */
    public ShowPlaceholderAnimator(VcallGiftPanel panel, View placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        View loadingView = this.placeholder.findViewById(R.id.lta);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }
}

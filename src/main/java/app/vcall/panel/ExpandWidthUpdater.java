/*
 * Runs the collapse updater in reverse. Each frame sets the container width from the animator's
 * integer value, while alpha rises from 0 to 1 and the Y offset grows from 0 to the full distance.
 */
package app.vcall.panel;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * 展开宽度动画更新器
 *
 * 根据动画进度设置容器宽度，透明度随进度增加，并按进度平移
 */
public class ExpandWidthUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final VcallGiftPanel panel;
    public final float translationDistance;

    public ExpandWidthUpdater(VcallGiftPanel panel, float translationDistance) {
        this.panel = panel;
        this.translationDistance = translationDistance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int width = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = this.panel.containerView.getLayoutParams();
        // With no layout params yet, new ones take the panel's containerHeight, so only the width
        // is animated and the height is kept.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, this.panel.containerHeight);
        } else {
            layoutParams.width = width;
        }

        this.panel.containerView.setLayoutParams(layoutParams);
        float progress = animation.getAnimatedFraction();
        this.panel.containerView.setAlpha(progress);
        this.panel.containerView.setTranslationY(this.translationDistance * progress);
    }
}

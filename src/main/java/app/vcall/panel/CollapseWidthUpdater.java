/*
 * Collapses the panel's container frame by frame: the animator's integer value becomes the layout
 * width, alpha falls from 1 to 0, and the Y offset shrinks from the full distance to 0. For
 * example, halfway through with distance 40 the alpha is 0.5 and the offset is 20.
 */
package app.vcall.panel;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * 收缩宽度动画更新器
 *
 * 根据动画进度设置容器宽度，透明度随进度降低，平移量按剩余进度缩放
 */
public class CollapseWidthUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final VcallGiftPanel panel;
    public final float translationDistance;

    public CollapseWidthUpdater(VcallGiftPanel panel, float translationDistance) {
        this.panel = panel;
        this.translationDistance = translationDistance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must supply Integer values; a float animator would fail this cast.
        int width = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = this.panel.containerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, this.panel.containerHeight);
        } else {
            layoutParams.width = width;
        }

        this.panel.containerView.setLayoutParams(layoutParams);
        float progress = animation.getAnimatedFraction();
        this.panel.containerView.setAlpha(1.0f - progress);
        this.panel.containerView.setTranslationY(this.translationDistance * (1.0f - progress));
    }
}

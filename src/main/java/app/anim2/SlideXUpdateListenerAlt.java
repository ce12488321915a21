/*
 * Same per-frame behaviour as SlideXUpdateListener: the animated Float value becomes the
 * container's translationX, and nothing happens while the container is null.
 */
package app.anim2;

import android.animation.ValueAnimator;

import app.dialogs.FlashTextView;

/**
 * 横向滑动动画帧回调(替代实现)
 */
public class SlideXUpdateListenerAlt implements ValueAnimator.AnimatorUpdateListener {

    public final FlashTextView host;

    public SlideXUpdateListenerAlt(FlashTextView ft) {
        this.host = ft;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        // 同slide x方向回调
        float x = (float) anim.getAnimatedValue();
        if (host.container != null) {
            host.container.setTranslationX(x);
        }
    }
}

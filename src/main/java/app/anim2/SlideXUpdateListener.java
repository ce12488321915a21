/*
 * Per-frame callback that copies the animator's current value into the host's container
 * translationX, skipping frames while container is null. The animator must produce Float values
 * for the cast to succeed.
 */
package app.anim2;

import android.animation.ValueAnimator;

import app.dialogs.FlashTextView;

/**
 * 横向滑动X方向动画帧回调
 */
public class SlideXUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final FlashTextView host;

    public SlideXUpdateListener(FlashTextView ft) {
        this.host = ft;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        // 获取动画帧数值并设置到容器平移属性
        float x = (float) anim.getAnimatedValue();
        if (host.container != null) {
            host.container.setTranslationX(x);
        }
    }
}

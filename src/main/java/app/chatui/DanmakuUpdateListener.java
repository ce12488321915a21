/*
 * Watches each frame of a danmaku item's slide. Once the animated fraction reaches the tag's speed
 * threshold from DanmakuItemPoster, it frees the item's slot early and sends message 2 to the
 * overlay's handler.
 */
package app.chatui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;

public class DanmakuUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DanmakuOverlay controller;

    public DanmakuUpdateListener(DanmakuOverlay danmakuOverlay) {
        this.controller = danmakuOverlay;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        View view = (View) ((ObjectAnimator) animator).getTarget();
        if (view == null) {
            return;
        }
        DanmakuOverlay.DanmakuViewTag danmakuViewTag = (DanmakuOverlay.DanmakuViewTag) view.getTag();
        float animatedFraction = animator.getAnimatedFraction();
        // The busy check makes this fire at most once per item, because later frames fail the test
        // once busy is cleared. The content check skips views whose slot already holds newer
        // content.
        if (danmakuViewTag != null && danmakuViewTag.content.equals(danmakuViewTag.slot.content) &&
                danmakuViewTag.slot.busy && animatedFraction >= danmakuViewTag.speed) {
            synchronized (this.controller.queueLock) {
                danmakuViewTag.slot.busy = false;
            }
            Handler handler = this.controller.handler;
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        }
    }
}

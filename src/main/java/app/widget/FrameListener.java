/*
 * Relays Fresco animation events from an AnimatedDrawable2 to the FrameCallback on the owner's
 * animation. The callback is read again on each event, so one set or cleared later is honored.
 * Start maps to onAnimationStart. Reaching the last frame and stopping both map to onAnimationEnd,
 * while repeat and reset are ignored.
 */
package app.widget;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;

public class FrameListener implements AnimationListener {
    public final FrameAnimationHolder owner;
    public final int totalFrames;

    public FrameListener(FrameAnimationHolder owner, int totalFrames) {
        this.owner = owner;
        this.totalFrames = totalFrames;
    }

    @Override
    public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
        // Frame numbers start at zero, so with totalFrames 12 the end callback fires as frame 11
        // is drawn, separately from the one sent on stop.
        if (frameNumber == this.totalFrames - 1) {
            FrameAnimation.FrameCallback callback = this.owner.animation.callback;
            if (callback != null) {
                callback.onAnimationEnd();
            }
        }

    }

    @Override
    public void onAnimationRepeat(AnimatedDrawable2 animatedDrawable2) {
        // 空方法，AnimationListener接口要求实现
    }

    @Override
    public void onAnimationReset(AnimatedDrawable2 animatedDrawable2) {
        // 空方法，AnimationListener接口要求实现
    }

    @Override
    public void onAnimationStart(AnimatedDrawable2 animatedDrawable2) {
        // 动画开始
        FrameAnimation.FrameCallback callback = owner.animation.callback;
        if (callback != null) {
            callback.onAnimationStart();  // 通知动画开始
        }
    }

    @Override
    public void onAnimationStop(AnimatedDrawable2 animatedDrawable2) {
        // 动画结束
        FrameAnimation.FrameCallback callback = owner.animation.callback;
        if (callback != null) {
            callback.onAnimationEnd();  // 通知动画结束
        }
    }
}

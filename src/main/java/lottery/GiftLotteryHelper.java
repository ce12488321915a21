package lottery;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 礼物面板的抽奖入口动画
 */
public class GiftLotteryHelper {
    public final View entryView;
    /**
     * 横屏时不展示抽奖
     */
    public boolean disabled;
    public ObjectAnimator animator;

    public GiftLotteryHelper(View entryView) {
        this.entryView = entryView;
    }

    /**
     * 停止上一次的动画，入口回到初始状态
     */
    public void onLoadFailed() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        entryView.setRotation(0.0F);
    }

    public void play() {
        if (disabled) {
            entryView.setVisibility(View.GONE);
            return;
        }
        entryView.setVisibility(View.VISIBLE);
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(entryView, View.ROTATION, 0.0F, 360.0F);
            animator.setDuration(1000L);
        }
        animator.start();
    }
}

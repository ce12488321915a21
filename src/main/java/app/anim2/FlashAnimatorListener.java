/*
 * Animator listener for a FlashTextView. When the animation ends or is cancelled, it clears the
 * view's animating flag and calls updateVisibility(false). It then passes any non-empty
 * pendingText back to setFlashText. The end and cancel paths run the same steps.
 */
package app.anim2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;

import app.dialogs.FlashTextView;

/**
 * Flash模式动画监听
 */
public class FlashAnimatorListener extends AnimatorListenerAdapter {

    public final FlashTextView owner;

    public FlashAnimatorListener(FlashTextView ft) {
        super();
        this.owner = ft;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        super.onAnimationEnd(anim);
        // 标记动画结束
        owner.animating = false;
        owner.updateVisibility(false);

        // 显示等待中的文本
        if (!TextUtils.isEmpty(owner.pendingText)) {
            owner.setFlashText(owner.pendingText);
        }
    }

    @Override
    public void onAnimationCancel(Animator anim) {
        super.onAnimationCancel(anim);
        // 动画被取消: 重置所有状态
        owner.animating = false;
        owner.updateVisibility(false);

        if (!TextUtils.isEmpty(owner.pendingText)) {
            owner.setFlashText(owner.pendingText);
        }
    }
}

/*
 * Abstract animator listener that gives cancel and repeat empty bodies, so a subclass only has to
 * supply onAnimationStart and onAnimationEnd.
 */
package app.dialog4;

import android.animation.Animator;

/**
 * 抽象基类：为 onAnimationCancel / onAnimationRepeat 提供空实现，
 * 其余方法由子类实现。
 */
public abstract class AnimatorListenerBase implements Animator.AnimatorListener {
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

/*
 * When a PetPulseView animation ends, starts a short follow-up: a 50 ms linear ValueAnimator
 * counting from 1 down to 0. Its update callbacks go to an AnimatorDispatcher with mode 2 on the
 * same view.
 */
package app.dialog4;

import android.animation.Animator;
import android.animation.ValueAnimator;

import app.anim.AnimatorDispatcher;
import app.live.ui2.UiUtils;

import pet.widget.PetPulseView;

import java.util.Objects;

/**
 * 动画结束时启动 50ms 的进度动画（1 -> 0）。
 */
public class ScaleResetListener implements Animator.AnimatorListener {
    public final PetPulseView owner;

    /**
     * @param owner PetPulseView 实例
     */
    public ScaleResetListener(PetPulseView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PetPulseView p = this.owner;
        int i = PetPulseView.IDLE;
        // Throws NullPointerException at once if the owner is null.
        Objects.requireNonNull(p);
        // The new animator is stored in the view's progressAnimator field, so the view holds the
        // one started most recently.
        p.progressAnimator = ValueAnimator.ofInt(1, 0);
        p.progressAnimator.setDuration(50);
        UiUtils.setLinearInterpolator(p.progressAnimator);
        p.progressAnimator.addUpdateListener(
                new AnimatorDispatcher(p, 2));
        p.progressAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator a) {
    }

    @Override
    public void onAnimationRepeat(Animator a) {
    }
}

/*
 * Chains the next step of a PetPulseView animation: when the current animator ends, it starts a
 * slide that scales the view from 1.0 to 0.9 on both axes and moves both offsets from 0 to -25dp.
 */
package app.dialog4;

import android.animation.Animator;

import app.util3.ScreenUtils;

import pet.widget.PetPulseView;

/**
 * 动画结束时启动下一段动画：缩放 1.0 -> 0.9，位移 0 -> -25dp。
 */
public class BounceStartListener implements Animator.AnimatorListener {
    public final PetPulseView owner;

    public BounceStartListener(PetPulseView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PetPulseView p = this.owner;
        // -25dp is converted to whole pixels for each offset, so e and f hold the same end value.
        float e = ScreenUtils.dpToPixelsRounded(-25.0f);
        float f = ScreenUtils.dpToPixelsRounded(-25.0f);
        int i = PetPulseView.IDLE;
        p.startSlideAnimation(1.0f, 0.9f, 1.0f, 0.9f, 0.0f, e, 0.0f, f);
    }

    @Override
    public void onAnimationCancel(Animator a) {
    }

    @Override
    public void onAnimationRepeat(Animator a) {
    }

    @Override
    public void onAnimationStart(Animator a) {
    }
}

/*
 * Animator update listener that swaps the lucky turnplate dialog between its two plates once,
 * partway through a running animation. On the first frame whose value falls in the window, it
 * binds the other plate's info and tells the switch listener which data is now shown. It then
 * refreshes the dialog state from the dialog's fragment.
 */
package app.turntable.ui;

import android.animation.ValueAnimator;

import app.plate.PlateSwitchListener;

import garritia.GarriTiaDialog;

public final class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final GarriTiaDialog dialog;

    /**
     * One-element array shared with the creator and used as a latch: once element 0 is true, no
     * later frame switches the plate again.
     */
    public final boolean[] flags;

    public final ValueAnimator animator;

    @Override
    public final void onAnimationUpdate(ValueAnimator va) {
        GarriTiaDialog dialog = this.dialog;
        boolean[] flags = this.flags;
        ValueAnimator animator = this.animator;
        if (!flags[0]) {
            int value = (Integer) animator.getAnimatedValue();
            // Switch the plate content once, around the middle of the animation
            if (value >= 50 && value <= 60) {
                flags[0] = true;
                boolean showingFirst = !dialog.isSecondaryActive();
                dialog.prepareFlip();
                dialog.bindInfo(showingFirst ? dialog.previousInfo : dialog.currentInfo);
                PlateSwitchListener listener = dialog.switchListener;
                if (listener != null) {
                    listener.onSwitch(showingFirst ? dialog.secondData : dialog.firstData);
                }
                dialog.updateState(dialog.activePresenter.getState(), true);
            }
        }
    }

    public ProgressAnimationListener(GarriTiaDialog dialog, boolean[] flags, ValueAnimator animator) {
        this.dialog = dialog;
        this.flags = flags;
        this.animator = animator;
    }
}

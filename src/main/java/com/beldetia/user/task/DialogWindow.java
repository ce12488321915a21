package com.beldetia.user.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the claim icon of the AR check-in dialog has faded in, fades its text in the same way
 * (300 ms after 500 ms), as the reward icon's listener does for the bonus text.
 */
public class DialogWindow extends AnimatorListenerAdapter {
    public final DailyCheckInLMDialogForAR dialog;

    public DialogWindow(DailyCheckInLMDialogForAR dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        dialog.claimText.animate().alpha(1).setDuration(300).setStartDelay(500).start();
    }
}

/*
 * After an animation ends, fades the daily check-in dialog's bonus text to full opacity over 300
 * ms, starting 500 ms later.
 */
package app.checkin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.beldetia.user.task.DailyCheckInLMDialogForAR;

public class FadeInAfterAnimationListener extends AnimatorListenerAdapter {
    public final DailyCheckInLMDialogForAR dialog;

    public FadeInAfterAnimationListener(DailyCheckInLMDialogForAR dailyCheckInLMDialogForAR) {
        this.dialog = dailyCheckInLMDialogForAR;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Android calls onAnimationEnd after a cancel too, so the fade also runs for a cancelled
        // animation.
        dialog.bonusText.animate().alpha(1).setDuration(300).setStartDelay(500).start();
    }
}

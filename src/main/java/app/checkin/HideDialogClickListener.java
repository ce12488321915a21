/*
 * Starts the daily check-in dialog's gift animation on click, ignoring clicks once the animation
 * has begun and first clearing every pending message and callback on the dialog's handler.
 */
package app.checkin;

import android.view.View;

import com.beldetia.user.task.DailyCheckInLMDialogForAR;

public class HideDialogClickListener implements View.OnClickListener {
    public final DailyCheckInLMDialogForAR dialog;

    public HideDialogClickListener(DailyCheckInLMDialogForAR dailyCheckInLMDialogForAR) {
        this.dialog = dailyCheckInLMDialogForAR;
    }

    @Override
    public void onClick(View v) {
        if (dialog.animationStarted) {
            return;
        }
        dialog.handler.removeMessages(1);
        dialog.handler.removeCallbacksAndMessages(null);
        DailyCheckInLMDialogForAR.showGiftAnimation(dialog);
    }
}

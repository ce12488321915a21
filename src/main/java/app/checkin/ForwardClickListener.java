/*
 * Forwards a click to the daily check-in dialog's rule text by calling performClick on it, which
 * runs that view's own click listener.
 */
package app.checkin;

import android.view.View;

import com.beldetia.user.task.DailyCheckInLMDialogForAR;

public class ForwardClickListener implements View.OnClickListener {
    public final DailyCheckInLMDialogForAR dialog;

    public ForwardClickListener(DailyCheckInLMDialogForAR dailyCheckInLMDialogForAR) {
        this.dialog = dailyCheckInLMDialogForAR;
    }

    @Override
    public void onClick(View v) {
        dialog.ruleText.performClick();
    }
}

/*
 * Listener for the dialog's ad countdown. Each tick writes the remaining seconds into the timer
 * view, if one exists. On finish it cancels the timer, moves the ad status to AD_STATUS_CLICK and
 * shows a string resource where the time was.
 */
package pet.widget;

import app.widget.TextHelper;
import app.chat.util.ChatUtils;
import app.util.CountdownTimer;

import com.plusme.live.R;

public class PetCountdownListener implements CountdownTimer.TickListener {
    public final PetDialogFragment dialog;

    public PetCountdownListener(PetDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 5999 ms shows as 5 seconds.
        String timeString = ChatUtils.formatDuration(millisUntilFinished / 1000);
        if (dialog.adTimerView != null) {
            dialog.adTimerView.setText(timeString);
        }
    }

    @Override
    public void onFinish() {
        dialog.adTimer.cancel();
        dialog.adStatus = PetDialogFragment.AdStatus.AD_STATUS_CLICK;
        if (dialog.adTimerView != null) {
            TextHelper.setTextFromResource(R.string.hbj, dialog.adTimerView);
        }
    }
}

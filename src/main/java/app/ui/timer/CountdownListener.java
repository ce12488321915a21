/*
 * Drives the countdown label of a MessageRecoveryActivity. Each tick shows the remaining time, and
 * finishing clears the countdown state.
 */
package app.ui.timer;

import android.view.View;

import com.plusme.live.R;

import app.res.ResourceProvider;
import app.util.CountdownTimer;

public class CountdownListener implements CountdownTimer.TickListener {
    public final MessageRecoveryActivity owner;

    public CountdownListener(MessageRecoveryActivity activity) {
        owner = activity;
    }

    @Override
    public void onTick(long millisecondsLeft) {
        // Integer division truncates, so 61999 ms shows as 61 s.
        long seconds = millisecondsLeft / 1000;
        String time = CountdownTimer.formatHms(seconds);
        owner.countdownText.setAppText(ResourceProvider
                .getInstance().getFormattedString(R.string.fzs, time));
    }

    @Override
    public void onFinish() {
        // Resets the count and the sync id, hides the label and clears the adapter's selection.
        owner.countdownSeconds = 0;
        owner.syncId = null;
        owner.countdownText.setVisibility(View.GONE);
        owner.adapter.setSelectedId(null);
    }
}

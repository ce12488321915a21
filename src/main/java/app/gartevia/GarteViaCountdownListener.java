/*
 * Relays a countdown timer to an invite dialog: each tick stores and shows the remaining whole
 * seconds, and finishing stores zero and dismisses the dialog.
 */
package app.gartevia;

import com.galvatix.video.chat.first.GarteViaInvateDialog;

import app.util.CountdownTimer;

public class GarteViaCountdownListener implements CountdownTimer.TickListener {
    public final GarteViaInvateDialog dialog;

    public GarteViaCountdownListener(GarteViaInvateDialog garteViaInvateDialog) {
        this.dialog = garteViaInvateDialog;
    }

    @Override
    public void onFinish() {
        // Zero is stored before dismissing, so the stored time-to-live marks expiry instead of
        // keeping the last tick's seconds.
        this.dialog.countdownInfo.updateTtl(0L);
        this.dialog.dismiss();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Remaining time is shown and stored in whole seconds.
        this.dialog.countdownInfo.updateTtl(millisUntilFinished / 1000L);
        this.dialog.updateCountdownText(millisUntilFinished / 1000L);
    }
}

/*
 * Drives the minutes-and-seconds countdown on a GarteViaView: each tick writes the remaining time
 * to countDownText and to garteViaInfo's ttl, and finishing hides the view.
 */
package app.dialog3;

import app.util.CountdownTimer;

public class CountdownFinishListener implements CountdownTimer.TickListener {
    public final GarteViaView owner;

    public CountdownFinishListener(GarteViaView garteViaView) {
        owner = garteViaView;
    }

    @Override
    public void onTick(long l) {
        // Integer division rounds down, so 59,999 ms left counts as 59 seconds.
        long seconds = l / 1000;
        String timeLeft = GarteViaView.formatMinutesSeconds(seconds);
        if (owner.countDownText != null) {
            owner.countDownText.setText(timeLeft);
        }
        owner.garteViaInfo.updateTtl(seconds);
    }

    @Override
    public void onFinish() {
        owner.updateVisibility(false);
    }
}

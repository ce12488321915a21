/*
 * Runs the hours-and-minutes countdown on a GarteViaView and writes each tick to countDownText and
 * garteViaInfo's ttl. Once isOverOneHour returns false, it switches to a per-second countdown.
 */
package app.dialog3;

import android.widget.TextView;

import app.util.CountdownTimer;

public class CountdownTickListener implements CountdownTimer.TickListener {
    public final GarteViaView owner;

    public CountdownTickListener(GarteViaView garteViaView) {
        this.owner = garteViaView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long remainSeconds = millisUntilFinished / 1000;
        String formatHoursMinutes = GarteViaView.formatHoursMinutes(remainSeconds);
        TextView textView = this.owner.countDownText;
        if (textView != null) {
            textView.setText(formatHoursMinutes);
        }
        this.owner.garteViaInfo.updateTtl(remainSeconds);
        // The switch cancels the current countdown and stores a new timer in owner.countDownTimer.
        // The new timer covers the remaining whole seconds and ticks every 1000 ms. Its
        // CountdownFinishListener shows minutes and seconds and hides the view at the end. For
        // example, 3,599,400 ms left gives 3599 s and a 3,599,000 ms timer.
        if (!this.owner.isOverOneHour(remainSeconds)) {
            this.owner.cancelCountDown();
            GarteViaView garteViaView = this.owner;
            CountdownTimer countdownTimer = new CountdownTimer(remainSeconds * 1000, 1000);
            garteViaView.countDownTimer = countdownTimer;
            countdownTimer.listener = new CountdownFinishListener(garteViaView);
            countdownTimer.start();
        }
    }

    @Override
    public void onFinish() {
    }
}

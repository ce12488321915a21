/*
 * Shows an hours-and-minutes countdown on a GoldCardView. Once a tick finds one hour or less left,
 * as judged by host.isOverOneHour, it cancels the host's timer and starts a one-second timer
 * driven by CountdownTextListener for the rest.
 */
package app.dialog3;

import android.widget.TextView;

import app.util.CountdownTimer;

public class CountdownTickListener2 implements CountdownTimer.TickListener {
    public final GoldCardView host;

    public CountdownTickListener2(GoldCardView host) {
        this.host = host;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000L;
        String text = GoldCardView.formatHoursMinutes(seconds);
        TextView countDownView = host.countDownText;
        if (countDownView != null) {
            countDownView.setText(text);
        }
        if (!host.isOverOneHour(seconds)) {
            host.cancelCountDown();
            // The new timer starts from the truncated seconds, so 3,599,999 ms left becomes a
            // 3,599,000 ms timer.
            host.countDownTimer = new CountdownTimer(seconds * 1000L, 1000L);
            host.countDownTimer.listener = new CountdownTextListener(host);
            host.countDownTimer.start();
        }
    }

    @Override
    public void onFinish() {}
}

/*
 * Drives the final countdown stage on a GoldCardView. Each tick writes minutes and seconds into
 * the host's countdown text, and finishing hands control back through applyCountDown(false, 0).
 */
package app.dialog3;

import android.widget.TextView;

import app.util.CountdownTimer;

public class CountdownTextListener implements CountdownTimer.TickListener {
    public final GoldCardView host;

    public CountdownTextListener(GoldCardView host) {
        this.host = host;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String text = GoldCardView.formatMinutesSeconds(millisUntilFinished / 1000L);
        TextView countDownView = host.countDownText;
        if (countDownView != null) {
            countDownView.setText(text);
        }
    }

    @Override
    public void onFinish() {
        host.applyCountDown(false, 0);
    }
}

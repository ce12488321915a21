/*
 * A two-phase countdown built on CountDownTimer2. In the first phase, each tick writes the view's
 * stored remaining seconds into the text view as minutes and seconds, then updates that count.
 * When the first phase ends, it sets a new icon placeholder, zeroes the count and starts a second
 * timer for the given number of seconds, stored on the CountdownView. The second timer keeps the
 * text current, then hides the view and runs the optional finish callback.
 */
package app.dialog5;

import app.util.CountDownTimer2;
import app.widget.RetryImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class CountdownTask extends CountDownTimer2 {
    public final CountdownView countdownView;
    public final RetryImageView iconBinder;
    /**
     * Optional; it is checked for null before it runs.
     */
    public final Runnable onFinish;
    public final int seconds;
    public final LMTextView textView;

    public CountdownTask(CountdownView countdownView, long millisInFuture, long countDownInterval, LMTextView textView, RetryImageView iconBinder, int seconds, Runnable onFinish) {
        super(millisInFuture, countDownInterval);
        this.countdownView = countdownView;
        this.textView = textView;
        this.iconBinder = iconBinder;
        this.seconds = seconds;
        this.onFinish = onFinish;
    }

    @Override // app.util.CountDownTimer2
    public void onFinish2() {
        // Zeroed so the first phase's count does not linger after that phase ends.
        this.countdownView.remainingSeconds = 0;
        this.iconBinder.setPlaceholder(R.drawable.cyo);
        CountdownView countdownView = this.countdownView;
        // Replaces whatever the view's timer field held before. For example, seconds of 30 gives
        // 30000 ms with a tick every 1000 ms.
        countdownView.timer = new CountDownTimer2(this.seconds * 1000, 1000L) {
            @Override // app.util.CountDownTimer2
            public void onFinish2() {
                // 8 is View.GONE, so the view also stops taking up layout space.
                CountdownTask.this.countdownView.setVisibility(8);
                if (CountdownTask.this.onFinish != null) {
                    CountdownTask.this.onFinish.run();
                }
            }

            @Override // app.util.CountDownTimer2
            public void onTick(long millisUntilFinished) {
                // Integer division drops fractions: 125400 ms gives 125 s, which is 2 minutes, so
                // it shows minute 2 and second 5.
                long jsecs = millisUntilFinished / 1000;
                long jmins = jsecs / 60;
                byte[] decrypt = new byte[]{};
                byte[] key = new byte[]{56, -121};
                int keyLen = key.length;
                int kIdx = 0;
                for (int pos = 0; pos < decrypt.length; pos++) {
                    if (kIdx >= keyLen) {
                        kIdx = 0;
                    }
                    decrypt[pos] = (byte) (decrypt[pos] ^ key[kIdx]);
                    kIdx++;
                }
                // Minutes are taken mod 60, so whole hours are dropped: 3725 s shows as 2 and 5.
                String timeText = String.format(new String(decrypt, StandardCharsets.UTF_8), Long.valueOf(jmins % 60), Long.valueOf(jsecs % 60));
                CountdownTask.this.textView.setAppText(timeText);
            }
        };
        this.countdownView.timer.start();
    }

    @Override // app.util.CountDownTimer2
    public void onTick(long millisUntilFinished) {
        byte[] decrypt = new byte[]{};
        byte[] key = new byte[]{71, -24};
        int keyLen = key.length;
        int i = 0;
        for (int pos = 0; pos < 9; pos++) {
            if (i >= keyLen) {
                i = 0;
            }
            decrypt[pos] = (byte) (decrypt[pos] ^ key[i]);
            i++;
        }
        // The text shows the value saved on the previous tick, and the new value is stored only
        // afterwards, so the display runs one tick behind. With remainingSeconds at 90 and 85000
        // ms left, it shows 1 and 30, then stores 85.
        int i2 = this.countdownView.remainingSeconds;
        String timeText = String.format(new String(decrypt, StandardCharsets.UTF_8), Integer.valueOf((i2 / 60) % 60), Integer.valueOf(i2 % 60));
        this.textView.setAppText(timeText);
        this.countdownView.remainingSeconds = (int) (millisUntilFinished / 1000);
    }
}

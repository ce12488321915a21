/*
 * Shows a countdown as separate day, hour, minute and second text fields, driven by a
 * CountDownTimer2 that ticks once per second. A caller sets the duration with setTime, may
 * register a CountDownListener, then calls startTimer. Each tick splits the remaining milliseconds
 * into units, writes them to the four views and passes the raw value to the listener. Finishing
 * resets the fields to zero and calls onFinish, and cancelTimer stops and drops the running timer.
 */
package app.follow3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.util.CountDownTimer2;

public class CountDownView extends RelativeLayout {

    public interface CountDownListener {
        void onTick(long millisUnitlFinished);

        void onFinish();
    }

    /**
     * startTimer assigns a new timer without cancelling the previous one, so cancelTimer must run
     * first for a restart to leave only one timer updating the views.
     */
    public CountDownTimer2 timer;
    public LMTextView dayText;
    public LMTextView hourText;
    public LMTextView minuteText;
    public LMTextView secondText;

    public CountDownListener countDownListener;
    /**
     * Countdown length in milliseconds, read only when startTimer builds the timer; changing it
     * later does not affect a running timer.
     */
    public long time;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.cql, this);

        dayText = (LMTextView) findViewById(R.id.jth);
        hourText = (LMTextView) findViewById(R.id.jti);
        minuteText = (LMTextView) findViewById(R.id.jtj);
        secondText = (LMTextView) findViewById(R.id.jtk);
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * With no timer this does nothing, and nulling the field turns a second call into a no-op.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Each value is written as a plain decimal without zero padding, so 5 seconds shows as 5, not
     * 05.
     */
    public final void updateTime(long day, long hour, long minute, long second) {
        dayText.setAppText(String.valueOf(day));
        hourText.setAppText(String.valueOf(hour));
        minuteText.setAppText(String.valueOf(minute));
        secondText.setAppText(String.valueOf(second));
    }

    public void startTimer() {
        // The 1000 ms interval makes onTick fire about once per second with the remaining time.
        timer = new CountDownTimer2(time, 1000) {
            @Override
            public void onTick(long millUntilFinish) {
                // Whole days, then hours, minutes and seconds are taken off the remaining
                // milliseconds, each step keeping only the remainder. For 90061000 ms that gives 1
                // day with 3661000 left, 1 hour with 61000 left, 1 minute with 1000 left, and 1
                // second.
                long daySecond = millUntilFinish / 1000 / 60 / 60 / 24;
                long leaveDaySecond = millUntilFinish - daySecond * 1000 * 60 * 60 * 24;
                long hourSecond = leaveDaySecond / 1000 / 60 / 60;
                long leaveHourSecond = leaveDaySecond - hourSecond * 1000 * 60 * 60;
                long minuteSecond = leaveHourSecond / 1000 / 60;
                long leaveMinuteSecond = leaveHourSecond - minuteSecond * 1000 * 60;

                // Integer division truncates, so 999 ms left shows 0 seconds.
                long second = leaveMinuteSecond / 1000;
                updateTime(daySecond, hourSecond, minuteSecond, second);

                if (countDownListener != null) {
                    countDownListener.onTick(millUntilFinish);
                }
            }

            @Override
            public void onFinish2() {
                // XOR-decodes a string whose value is not used
                byte[] encoded = {-81, -39, -71, -40, -72, -106, -88, -39, -69, -40, -20, -39, -94, -16, -91, -40,
                        -91, -59, -92};
                byte[] key = {-52, -74};
                for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    encoded[i] ^= key[k];
                }
                new String(encoded, StandardCharsets.UTF_8);

                // The display always ends at all zeros, whatever the last tick showed.
                updateTime(0, 0, 0, 0);
                if (countDownListener != null) {
                    countDownListener.onFinish();
                }
            }
        };
        timer.start();
        // A zero or negative time leaves nothing to count, so zeros are written directly instead
        // of waiting for a tick.
        if (time <= 0) {
            updateTime(0, 0, 0, 0);
        }

        // XOR-decodes a string whose value is not used
        byte[] encoded = {-10, -85, -32, -86, -31, -28, -15, -85, -30, -86, -75, -73, -31, -91, -25, -80};
        byte[] key = {-107, -60};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * May be set before or after startTimer, because the timer callbacks read this field on every
     * call.
     */
    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }
}

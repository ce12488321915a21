/*
 * Counts down a days/hours/minutes/seconds display in a text view that drives its own ticks.
 * startCountdown splits the start value into the four unit fields and posts the view as its own
 * Runnable. Each run subtracts one second, redraws through getTimeFormat and reposts after 1000
 * ms. The shared stopped flag ends the loop: it is set when the countdown runs out or the view
 * leaves its window, and startCountdown clears it.
 */
package live.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.res.ResourceProvider;

public class CountdownTextView extends LMAppCompatTextView implements Runnable {
    /**
     * Only setTime writes this field, and ticks change only the unit fields, so getTime returns
     * the starting total.
     */
    public long totalSeconds;
    public long days;
    public long hours;
    public long minutes;
    public long seconds;
    public CountdownFinishListener finishListener;
    public boolean stopped = false;

    public CountdownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Splits the total by integer division with remainders: 90061 gives 1 day, the remaining 3661
     * gives 1 hour, and the remaining 61 gives 1 minute and 1 second.
     */
    private void setTime(long sec) {
        long now = System.currentTimeMillis() / 1000l;
        totalSeconds = sec;
        days = sec / 86400l;
        hours = (sec - 86400l * days) / 3600l;
        minutes = (sec - 86400l * days - 3600l * hours) / 60l;
        seconds = sec - 86400l * days - 3600l * hours - 60l * minutes;
    }

    /**
     * Shows the time left and counts it down each second: from seconds when it is 0 or more, else
     * until endTime (seconds of the wall clock).
     */
    public void startCountdown(long endTime, int seconds) {
        // Cancels any tick already queued, so repeated starts do not leave two loops each
        // subtracting a second.
        removeCallbacks(this);
        // A non-negative seconds argument takes priority. Otherwise the time left until endTime is
        // clamped at 0, so an end 125 s ahead shows 0 d 0 h 2 m 5 s.
        setTime(seconds >= 0 ? seconds : Math.max(0L, endTime - System.currentTimeMillis() / 1000L));
        stopped = false;
        setText(getTimeFormat());
        postDelayed(this, 1000);
    }

    public long getTime() {
        return totalSeconds;
    }

    public String getTimeFormat() {
        StringBuffer sb = new StringBuffer();
        String dayString = ResourceProvider.getInstance().getString(R.string.dhn);
        if (days > 0) {
            sb.append(days).append(" ").append(dayString).append(" ");
        }

        // Days and hours appear only while non-zero, but minutes and seconds are always formatted.
        // Locale.US keeps the digits ASCII whatever the device language.
        if (hours > 0) {
            {
                byte[] data = {};
                byte[] key = {127, -88};
                int i = 0, j = 0;
                while (i < data.length) {
                    if (j >= key.length) j = 0;
                    data[i] = (byte)(data[i] ^ key[j]);
                    i++;
                    j++;
                }
                sb.append(String.format(Locale.US, new String(data, StandardCharsets.UTF_8), hours));
            }
        }

        {
            byte[] data = {};
            byte[] key = {-114, 64};
            int i = 0, j = 0;
            while (i < data.length) {
                if (j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
                i++;
                j++;
            }
            sb.append(String.format(Locale.US, new String(data, StandardCharsets.UTF_8), minutes, seconds));
        }
        return sb.toString();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = true;
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        // Each underflowing unit borrows one from the next larger unit. The end is detected one
        // tick after the display reaches all zeros, when every unit underflows in turn and days
        // drops to -1.
        seconds--;
        if (seconds < 0) {
            minutes--;
            seconds = 59;
            if (minutes < 0) {
                minutes = 59;
                hours--;
                if (hours < 0) {
                    hours = 59;
                    days--;
                    if (days < 0) {
                        if (finishListener != null) {
                            // Fires at most once per countdown, because stopped is set right after
                            // it and blocks further ticks.
                            finishListener.onFinish();
                        }
                        stopped = true;
                    }
                }
            }
        }
        setText(getTimeFormat());
        if (!stopped) {
            postDelayed(this, 1000);
        }
    }

    public void setCountTimeListener(CountdownFinishListener listener) {
        finishListener = listener;
    }

    public interface CountdownFinishListener {
        public void onFinish();
    }
}

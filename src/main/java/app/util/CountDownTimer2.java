/*
 * The tick task reschedules itself on a main-thread handler and measures the time left against an
 * elapsed-realtime deadline that start sets. It holds the object's lock, as start and cancel do,
 * so a cancel waits while a tick runs.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down to a time in the future on the main thread: onTick at every interval with the time
 * left, then onFinish2 once. cancel stops it; start begins it again from the full time.
 */
public abstract class CountDownTimer2 {
    public final long millisInFuture;
    public final long countDownInterval;
    public long stopTimeInFuture;
    public boolean cancelled;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimer2.this) {
                // A tick that was already queued when cancel ran stops here.
                if (cancelled) {
                    return;
                }
                long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                // At or past the deadline the timer finishes and is not rescheduled.
                if (millisLeft <= 0) {
                    onFinish2();
                    return;
                }
                long tickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);
                // The delay is the shorter of the time left and the interval, minus what onTick
                // took. With 2500 ms left, a 1000 ms interval and a 150 ms onTick, the delay is
                // 850. If onTick took 1200, the delay is -200 and the loop raises it to 800,
                // skipping the missed tick.
                long delay = Math.min(millisLeft, countDownInterval) - (SystemClock.elapsedRealtime() - tickStart);
                while (delay < 0) {
                    delay += countDownInterval;
                }
                handler.postDelayed(this, delay);
            }
        }
    };

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish2();

    public final synchronized CountDownTimer2 start() {
        cancelled = false;
        // A non-positive length finishes at once, on the caller's thread, without any tick.
        if (millisInFuture <= 0) {
            onFinish2();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        // Dropping a queued tick first keeps a restart from running two chains.
        handler.removeCallbacks(tickTask);
        handler.post(tickTask);
        return this;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tickTask);
    }
}

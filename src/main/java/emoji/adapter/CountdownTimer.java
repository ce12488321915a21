/*
 * Drives once-per-second ticks on the main thread for a list of listeners, passing each one the
 * current uptime in milliseconds. start posts the ticker only when listeners exist and the timer
 * is not already running. Each run reposts itself first, then stops the timer if the list is
 * empty. stop acts only from the running state: it removes pending ticks and sets the destroyed
 * state, from which start can run again.
 */
package emoji.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.MainThread;

import java.util.ArrayList;
import java.util.List;

public class CountdownTimer {
    static final int STATE_IDLE = 0;
    static final int STATE_RUNNING = 1;
    static final int STATE_DESTROYED = 2;

    public int state = STATE_IDLE;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final List<TickListener> listeners = new ArrayList<>();

    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Removing before reposting keeps at most one tick pending, even if run is entered
            // directly.
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, 1000);
            if (listeners.isEmpty()) {
                // The next tick is already posted at this point, and stop removes it, so an empty
                // list ends the cycle.
                stop();
                return;
            }
            long now = SystemClock.uptimeMillis();
            for (TickListener listener : listeners) {
                // Listeners receive the uptime clock reading, not a remaining time.
                listener.onTick(now);
            }
        }
    };

    @MainThread
    public void start() {
        if (listeners.isEmpty()) {
            return;
        }
        if (state == STATE_RUNNING) {
            return;
        }
        state = STATE_RUNNING;
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 1000);
    }

    @MainThread
    public void stop() {
        if (state == STATE_IDLE) {
            return;
        }
        if (state == STATE_DESTROYED) {
            return;
        }
        state = STATE_DESTROYED;
        handler.removeCallbacks(ticker);
    }

    public interface TickListener {
        void onTick(long nowUptimeMillis);
    }
}

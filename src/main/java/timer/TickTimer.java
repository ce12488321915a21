/*
 * Countdown timer driven by a Handler on the main looper. Each message checks the finished and
 * cancelled flags, measures the time left against finishTime on the elapsedRealtime clock, calls
 * dispatchTick and schedules the next message about countdownInterval later. dispatchTick expects
 * the owner to be an ObservableCountdown. It advances a shared tick counter, counts down and
 * expires the first pending pendant message, then notifies weakly held observers with the visible
 * item range. The handler body holds the timer's monitor, so other code synchronized on the timer
 * cannot interleave with a tick.
 */
package timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantListener;
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter;
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantQueue;

import java.util.Iterator;
import java.util.Map;
import java.util.Observer;

public class TickTimer {
    public final long millisInFuture;
    public final long countdownInterval;
    public long finishTime;
    public long lastTickTime;
    public boolean finished = false;
    public boolean cancelled = false;
    public boolean running = false;
    public boolean paused = false;
    public long pauseTimeRemaining;

    public TickOwner owner;

    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            synchronized (TickTimer.this) {
                if (finished) {
                    return;
                }
                // Cancelling drops any queued tick and schedules nothing further, which ends the
                // message chain.
                if (cancelled) {
                    removeMessages(MSG);
                    return;
                }

                final long millisLeft = finishTime - SystemClock.elapsedRealtime();

                // At or past the deadline no tick is dispatched, no message is sent and running is
                // cleared.
                if (millisLeft <= 0) {
                    running = false;
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();

                    dispatchTick(TickTimer.this, millisLeft);

                    // take into account the time the tick took to execute
                    long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    // When less than one interval remains, the next message aims at finishTime
                    // itself, clamped at 0; e.g. 400 ms left and a 50 ms tick give a delay of 350.
                    if (millisLeft < countdownInterval) {
                        delay = millisLeft - tickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        // A slow tick skips whole intervals rather than firing late: an interval
                        // of 1000 and a tick of 2300 ms give -1300, then -300, then 700.
                        delay = countdownInterval - tickDuration;
                        while (delay < 0) delay += countdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    private static final int MSG = 1;

    /**
     * @param millisInFuture    tick事件持续时间
     * @param countDownInterval tick间隔时间
     */
    public TickTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        countdownInterval = countDownInterval;
    }

    public static void dispatchTick(TickTimer tickTimer, long millisLeft) {
        TickOwner owner = tickTimer.owner;
        // Without an owner a tick does no work at all.
        if (owner == null) {
            return;
        }
        // These casts throw ClassCastException unless the owner is an ObservableCountdown and its
        // callback is a TreasurePendantListener.
        ObservableCountdown countdown = (ObservableCountdown) owner;

        ObservableCountdown.CountdownCallback callback = countdown.callback;
        // tickCount is static on the presenter class, so it is shared by all timers and grows by
        // one per tick only while a callback is set.
        if (callback != null) {
            TreasurePendantListener listener = (TreasurePendantListener) callback;
            //每次tick计数加一
            TreasurePendantPresenter.tickCount += 1L;
            TreasurePendantQueue queue = listener.presenter.queue;

            //找到第一个状态小于2的消息
            TreasurePendantQueue.TreasureMessage message = null;
            if (!queue.messages.isEmpty() && queue.count() > 0) {
                Iterator<TreasurePendantQueue.TreasureMessage> iterator = queue.messages.iterator();
                while (iterator.hasNext()) {
                    TreasurePendantQueue.TreasureMessage next = iterator.next();
                    // Null entries are skipped; the first message with state below 2 is the only
                    // one counted down on this tick.
                    if (next != null && next.state < 2) {
                        message = next;
                        break;
                    }
                }
            }

            if (message != null) {
                // Shows the ticks left, expireTick minus tickCount; e.g. expireTick 10 with
                // tickCount 10 shows 0 and expires the message on the same tick.
                listener.presenter.pendantView.setText(message.expireTick - TreasurePendantPresenter.tickCount);
                if (message.expireTick - TreasurePendantPresenter.tickCount <= 0L) {
                    // Setting state to 2 keeps an expired message from being picked again on later
                    // ticks.
                    message.state = 2;
                    listener.presenter.onMessageExpired(false, message);
                }
                listener.presenter.refreshPendantState();
            }
        }

        // Observers are notified only while notifyEnabled is set, and volatile lets another thread
        // toggle it.
        if (countdown.notifyEnabled) {
            for (Map.Entry<Observer, Object> entry : countdown.observers.entrySet()) {
                Observer o = entry.getKey();

                if (o == null) {
                    continue;
                }

                ObservableCountdown.VisibleRange lis = countdown.visibleRange;
                // The range is passed only when both ends are set; otherwise observers get null,
                // as happens before any scroll or with an unsupported layout manager.
                if (lis.firstVisible > -1 && lis.lastVisible > -1) {
                    o.update(null, lis);
                } else {
                    o.update(null, null);
                }
            }
        }
    }

    public interface TickOwner {

    }
}

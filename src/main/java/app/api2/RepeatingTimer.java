/*
 * Drives a repeating callback on the handler's thread. Each handled message runs onTick under the
 * instance lock, then sends message code 1 to itself so the next tick lands on an interval
 * boundary. Setting cancelled stops the chain at the next message. Subclasses supply onTick, and
 * some caller must send the first message to timerHandler to start the cycle.
 */
package app.api2;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;

public abstract class RepeatingTimer {
    public static final int INITIAL_STATE;
    public Handler timerHandler;
    public long intervalMillis;
    public boolean cancelled;

    static {
        INITIAL_STATE = 0;
    }

    public RepeatingTimer(long interval) {
        this.cancelled = false;
        // The no-argument Handler binds to the Looper of the constructing thread, so the timer
        // must be built on a thread that has a Looper, and every tick runs there.
        this.timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                synchronized (RepeatingTimer.this) {
                    if (cancelled) {
                        return;
                    }

                    long start = SystemClock.elapsedRealtime();
                    onTick(intervalMillis);
                    long timeTaken = SystemClock.elapsedRealtime() - start;

                    byteArrayToString(xor(new byte[]{}, new byte[]{-7, -85}));

                    // Skip whole intervals when the tick took longer than one interval.
                    long remainingTime = intervalMillis - timeTaken;
                    // Example: with a 1000 ms interval and a 2500 ms tick, remainingTime starts at
                    // -1500, then becomes -500, then 500, so the next tick is sent on the
                    // following boundary. intervalMillis must be positive for this loop to end.
                    while (remainingTime < 0) {
                        remainingTime += intervalMillis;
                    }

                    sendMessageDelayed(obtainMessage(1), remainingTime);
                }
            }
        };
        this.intervalMillis = interval;
    }

    public abstract void onTick(long interval);

    // XORs the data in place with the key, repeating the key as needed.
    private static byte[] xor(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // Wrapping the index lets a key shorter than the data repeat over it.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return data;
    }

    private static String byteArrayToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}

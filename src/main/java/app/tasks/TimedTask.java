/*
 * Base class for work that is timed and logged. Subclasses implement execute, and the final run
 * method measures it, counts down an optional latch, stores the duration in durationMs and logs
 * the thread, name and duration to FileLogger. TaskRunner reads durationMs and getName after each
 * run to fill its timings.
 */
package app.tasks;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

public abstract class TimedTask implements Runnable {

    public static final String logTag;
    public long durationMs;
    @Nullable
    public CountDownLatch latch;
    @Nullable
    public String name;

    static {
        // XOR-decode the obfuscated log tag
        byte[] tagBytes = {};
        byte[] tagKey = {-18, 84};
        int length = tagBytes.length;
        int keyLength = tagKey.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        logTag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public abstract void execute();

    @Override
    public final void run() {
        long startTime = System.currentTimeMillis();
        execute();
        // The latch lets a waiter such as AwaitAndLogTask learn that this task finished; if no
        // latch is assigned, nothing is signalled.
        if (latch != null) {
            latch.countDown();
        }
        durationMs = System.currentTimeMillis() - startTime;

        XorCodec codec = CryptoTables.codec;
        FileLogger.logEvent(
                logTag,
                codec.decode(new byte[]{}, new byte[]{})
                        + Thread.currentThread()
                        + codec.decode(new byte[]{}, new byte[]{})
                        + getName()
                        + codec.decode(new byte[]{}, new byte[]{})
                        + durationMs
        );
    }

    public String getName() {
        // An unset or empty name falls back to the simple class name, so a subclass LoadTask with
        // no name reports "LoadTask".
        return TextUtils.isEmpty(name) ? getClass().getSimpleName() : name;
    }

    @Override
    public String toString() {
        return getClass().toString();
    }

    public TimedTask() {

    }

    public TimedTask(String name) {
        this.name = name;
    }
}

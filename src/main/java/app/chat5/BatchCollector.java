/*
 * Buffers items and hands them to a consumer in lists. A list is delivered at once when maxSize
 * items are pending, or later by a flush posted to the handler after delayMs. The pending list is
 * guarded by its own monitor. flushScheduled lets only one delayed flush be claimed at a time, and
 * a size-triggered delivery clears that claim.
 */
package app.chat5;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.chat.listener.TipPopupRunnable;
import app.chat.listener2.ViewUtils;
import app.core3.DispatchRunnable;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BatchCollector<T> {
    public final List<T> pending = new LinkedList<>();
    @NonNull
    public final Consumer<List<T>> consumer;
    public final int delayMs;
    @NonNull
    public final Handler handler;
    public final AtomicBoolean flushScheduled = new AtomicBoolean(false);
    public final int maxSize;

    public BatchCollector(Builder<T> builder, ViewUtils ignored) {
        int size = builder.maxSize;
        // Non-positive settings fall back to 10 items and 100 ms.
        if (size <= 0) {
            size = 10;
        }
        this.maxSize = size;
        size = builder.delayMs;
        if (size <= 0) {
            size = 100;
        }
        this.delayMs = size;
        this.handler = builder.handler;
        this.consumer = builder.consumer;
    }

    // Delivers whatever is still pending when a scheduled flush runs.
    public static void flush(BatchCollector instance) {
        // Clearing the flag first lets the next add schedule a new flush; if a size-triggered add
        // already cleared it, this run delivers nothing.
        if (instance.flushScheduled.compareAndSet(true, false) && !instance.pending.isEmpty()) {
            List toDispatch = null;
            synchronized (instance.pending) {
                if (!instance.pending.isEmpty()) {
                    // The copy is taken under the lock and delivered outside it, so the consumer
                    // never runs while pending is locked.
                    toDispatch = new LinkedList(instance.pending);
                    instance.pending.clear();
                }
            }
            if (toDispatch != null) {
                instance.consumer.accept(toDispatch);
            }
        }
    }

    public void add(T item) {
        List<T> list = null;
        synchronized (this.pending) {
            this.pending.add(item);
            // For example, with maxSize 50 the 50th add copies all 50 items, empties pending and
            // delivers them in one call.
            if (this.pending.size() >= this.maxSize) {
                list = new LinkedList<>(this.pending);
                this.pending.clear();
            }
        }
        if (list != null) {
            if (this.flushScheduled.compareAndSet(true, false)) {
                this.handler.removeCallbacks(new TipPopupRunnable(this, 1));
            }
            this.consumer.accept(list);
        } else if (this.flushScheduled.compareAndSet(false, true)) {
            this.handler.postDelayed(new DispatchRunnable(this, 8), (long) this.delayMs);
        }
    }

    public static final class Builder<T> {
        public int maxSize;
        public int delayMs;
        public Consumer<List<T>> consumer;
        public Handler handler;
    }
}

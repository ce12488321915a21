/*
 * A process-wide singleton that owns the timer thread and a TokenIterator holding the queue of
 * timers and the thread reference. schedule and cancel start the thread lazily, change the queue
 * while locking manager.queue, and then unpark the thread so it recomputes its wait.
 */
package com.beldetia.apollo.timer;

import app.dialog3.CommonHelper;
import util.TokenIterator;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.LockSupport;

public class TimerManager {

    public Thread thread;
    public TokenIterator queue;
    public volatile boolean started;

    /**
     * Null timers and timers already queued are ignored. ensureStarted must run first because
     * queue is only created there.
     */
    public static void schedule(HeartTimer heartTimer) {
        TimerManager manager = SingletonHolder.instance;
        manager.ensureStarted();

        synchronized (manager.queue) {
            if (heartTimer == null || ((TimerQueue) manager.queue.timers).contains(heartTimer)) {
                return;
            }

            // Resetting and setting the due time before inserting makes the timer sort by its
            // first beat, one interval or less from now.
            heartTimer.rest();
            heartTimer.syncNextHeartTime();

            ((TimerQueue) manager.queue.timers).insert(heartTimer);
            LockSupport.unpark((Thread) manager.queue.thread);
        }
    }

    /**
     * Timers that are not queued, because they ended or were never scheduled, are left alone, and
     * null only starts the thread. Otherwise the first equal node is unlinked, size is reduced,
     * and stop() records the partial interval and ends the timer.
     */
    public static void cancel(HeartTimer heartTimer) {
        TimerManager manager = SingletonHolder.instance;
        manager.ensureStarted();

        synchronized (manager.queue) {
            if (heartTimer != null && ((TimerQueue) manager.queue.timers).contains(heartTimer)) {
                // unlink the timer from the queue
                TimerQueue timers = (TimerQueue) manager.queue.timers;
                SortedList.Node<HeartTimer> p = timers.head, pre = null;
                while (p != null) {
                    if (heartTimer.equals(p.value)) {
                        if (pre == null) {
                            timers.head = p.next;
                        } else {
                            pre.next = p.next;
                        }
                        timers.size--;
                        break;
                    }
                    pre = p;
                    p = p.next;
                }
                heartTimer.stop();
                LockSupport.unpark((Thread) manager.queue.thread);
            }
        }
    }

    /**
     * The first check skips the lock once the thread is running; the second, under the lock, lets
     * only one caller create the thread.
     */
    public final void ensureStarted() {
        if (!started) {
            TimerManager manager = SingletonHolder.instance;
            synchronized (manager) {
                if (!manager.started) {
                    manager.started = true;
                    manager.thread = new TimerThread();
                    // The thread name comes from XOR-ing these bytes with the repeating two-byte
                    // key.
                    byte[] key = new byte[] {-69, -77};
                    byte[] bytes = new byte[]{-17, -38, -43, -40, -34, -63, -101, -25, -45, -63, -34, -46, -33};
                    int index = 0, keyLen = key.length, substrLen = bytes.length;
                    for (int i = 0; i < substrLen; i++) {
                        if (index >= keyLen) {
                            index = 0;
                        }
                        bytes[i] ^= key[index];
                        index++;
                    }
                    manager.thread.setName(new String(bytes, StandardCharsets.UTF_8));
                    // The queue must exist before start(), because TimerThread reads manager.queue
                    // as soon as it runs.
                    manager.queue = new TokenIterator(manager.thread);
                    manager.thread.start();
                }
            }

        }
    }

    /**
     * The instance is created on first access through class initialization.
     */
    public static class SingletonHolder {
        public static final TimerManager instance = new TimerManager(null);
    }

    /**
     * The helper argument is ignored.
     */
    public TimerManager(CommonHelper helper) {
    }
}

/*
 * The worker loop of the timer thread. Under the lock on manager.queue it pops every timer whose
 * next heart time has passed, calls heartSignal, and re-inserts the ones still running. It then
 * parks, outside the lock, until the new head is due, or with no time limit when the queue is
 * empty. schedule and cancel unpark it after they change the queue.
 */
package com.beldetia.apollo.timer;

import android.os.Looper;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.LockSupport;

public class TimerThread extends Thread {

    @Override
    public void run() {
        // ensureStarted builds this thread without a Runnable, so super.run() has nothing to run.
        super.run();
        TimerManager manager = TimerManager.SingletonHolder.instance;
        // run() would execute on the main thread if it were called directly instead of through
        // start(); in that case it throws an IllegalStateException.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            byte[] key = new byte[] {-108, -61};
            byte[] bytes = new byte[]{-64, -86, -6, -88, -15, -79, -76, -96, -11, -83, -76, -84, -6, -81, -19, -29,
                    -10, -90, -76, -76, -3, -83, -16, -29, -31, -77, -76, -86, -6, -29, -11, -29, -6, -84, -6, -18, -7,
                    -94, -3, -83, -76, -73, -4, -79, -15, -94, -16};
            // The message is built by XOR-ing the bytes in place with the repeating two-byte key.
            int index = 0, keyLen = key.length, substrLen = bytes.length;
            for (int i = 0; i < substrLen; i++) {
                if (index >= keyLen) {
                    index = 0;
                }
                bytes[i] ^= key[index];
                index++;
            }
            throw new IllegalStateException(new String(bytes, StandardCharsets.UTF_8));
        }

        while (true) {
            long nextParkNanos = -1;
            synchronized (manager.queue) {
                TimerQueue timers = (TimerQueue) manager.queue.timers;
                if (timers.peek() != null) {
                    long now = SystemClock.uptimeMillis();
                    // The comparison is strict, so a timer due exactly now waits for a later pass.
                    while (timers.peek() != null
                            && now > ((HeartTimer) timers.peek()).getNextHeartTime()) {
                        // take the first timer off the queue
                        SortedList.Node<HeartTimer> first = timers.head;
                        HeartTimer t;
                        // peek() was non-null just above, so first is always set here.
                        if (first != null) {
                            t = first.value;
                            timers.head = first.next;
                            timers.size--;
                        } else {
                            t = null;
                        }
                        // Ended timers fall out of the queue, and running ones are re-sorted by
                        // the due time heartSignal just set.
                        if (!t.heartSignal()) {
                            // the timer needs a next turn
                            timers.insert(t);
                        }
                    }
                    if (timers.peek() != null) {
                        // milliseconds to nanoseconds
                        nextParkNanos = (((HeartTimer) timers.peek()).getNextHeartTime() - now) * 1000000;
                    }
                }
            }

            // -1 means the queue is empty, so the thread waits for an unpark from schedule.
            if (nextParkNanos == -1) {
                LockSupport.park(manager);
            } else {
                LockSupport.parkNanos(manager, nextParkNanos);
            }
        }
    }
}

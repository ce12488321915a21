/*
 * Holds shared thread-coordination state for a playback pipeline. It combines lock objects and
 * flags, a two-party wait/wake handshake on lock, a pause barrier on monitor, and the range, loop
 * and seek positions that playback threads read. awaitTimeout and awaitSignal form the handshake:
 * each first wakes a thread blocked in the other (signal checks pending, notifyWaiter checks
 * waiting) and then waits on lock itself, so two threads can take turns. pause sets stopRequested,
 * which makes awaitTimeout return at once, and blocks its caller on monitor until release clears
 * the flag. The playback fields are volatile and mostly read and written directly; getSeekTarget
 * picks the next position and consumes a pending loop jump, and wakeUp notifies waiters on lock,
 * pauseLock and syncLock.
 */
package app.audio4;

import app.common.CommonHelper;
import com.telriren.mobrisk.debug.DebugLog;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;

public class StateMonitor {
    public boolean dirty;
    /**
     * Compared as codes by the is* methods: 0x04 is stopped, 0x08 suspended and 0x10 finished, and
     * having bit 0x02 set means running. The initial 0x01 matches none of them.
     */
    public int state;
    public int mode;
    /**
     * isExpired reports expiry only when the time it is given is below this value, so with the
     * initial 0 a non-negative time never expires.
     */
    public long threshold;
    /**
     * True while a thread is blocked inside awaitTimeout; notifyWaiter and isWaiting read it while
     * holding lock.
     */
    public volatile boolean waiting;
    public boolean armed;
    public long baseTime;
    public long deadline;
    /**
     * Monitor for the awaitTimeout/awaitSignal handshake; the methods here write waiting and
     * pending only while holding it.
     */
    public final Object lock;
    public final Object syncObject;
    public final Object auxObject;
    public long count;
    public int priority;
    public int retries;
    public long timestamp;
    public long maxWait;
    public int flags;
    public String label;
    public long bound;
    public long total;
    public long limit;
    public long cap;
    public long maxValue;
    public final Object stateLock;
    public long startMark, endMark;
    public long lastEvent;
    public final Object queueLock;
    /**
     * A SynchronousQueue holds no element: each put waits for a matching take.
     */
    public SynchronousQueue<Object> handoff;
    public volatile boolean pending, enabled, finished, started, ready, destroyed, stopRequested, closed;
    // barrier/monitor for pause/release
    public Object monitor;
    // Playback of an edited clip: the range, loop and seek requests the video and audio threads follow
    public volatile boolean active, cancelled, stopped;
    public volatile boolean videoPaused, audioPaused, videoSeekRequested, audioSeekRequested;
    public volatile boolean oneShotRange, loopRequested, loopPending;
    public volatile int playMode, audioMode, seekMode;
    /**
     * The range defaults to 0 up to Integer.MAX_VALUE microseconds, so isOutOfRange rejects no
     * time from 0 up to 2147483 ms until a range is set.
     */
    public volatile long rangeStartUs, rangeEndUs = 2147483647L, currentPts, startPts;
    /**
     * -1 marks these as unset; getSeekTarget falls back to rangeStartUs while position is
     * negative.
     */
    public volatile long videoStartPts = -1L, audioStartPts = -1L, seekPositionUs = -1L, position = -1L;
    /**
     * loopTargetUs is what getSeekTarget returns when a loop jump is pending.
     */
    public volatile long loopStartMs, loopEndMs, loopTargetUs;
    public volatile int loopLimit;
    public long windowStart, windowEnd;
    public final Object seekLock = new Object();
    public final Object loopLock = new Object();
    public final Object pauseLock = new Object();
    public final Object syncLock = new Object();
    public final Object videoWaitLock = new Object();
    public final Object audioWaitLock = new Object();
    /** Handed one token by the thread that performed a requested loop jump. */
    public final LinkedBlockingQueue<Object> loopAck = new LinkedBlockingQueue<>();

    public StateMonitor() {
        this.enabled = false;
        this.ready = false;
        // set while a thread is blocked in awaitSignal
        this.pending = false;
        this.finished = false;
        this.started = false;
        this.dirty = false;
        this.destroyed = false;
        this.state = 0x01; // initial state
        this.threshold = 0L;
        this.mode = 0x02; // default mode

        this.syncObject = new Object();
        this.auxObject = new Object();
        this.lock = new Object();
        this.count = 0L;
        this.priority = 1;
        this.retries = 2;
        this.timestamp = -1L;
        this.total = 0L;
        // These long limits start at Integer.MAX_VALUE (2147483647), not Long.MAX_VALUE.
        this.limit = 2147483647L;
        this.flags = 0;
        this.label = null;

        this.cap = 2147483647L;
        this.bound = 2147483647L;
        this.maxWait = 2147483647L;
        this.maxValue = 2147483647L;

        this.stateLock = new Object();
        this.startMark = -1L;
        this.endMark = -1L;

        this.queueLock = new Object();
        this.handoff = new SynchronousQueue<Object>();

        // initialize barrier for pause/release
        this.monitor = new Object();
        // The pause barrier starts open, so awaitTimeout can wait until pause is called.
        stopRequested = false;
        closed = false;
    }

    public long getMaxWait() {
        return maxWait;
    }

    public long getBaseTime() {
        return baseTime;
    }

    public long getBound() {
        return bound;
    }

    public long getCap() {
        return cap;
    }

    public long getLimit() {
        return limit;
    }

    public long getTotal() {
        return total;
    }

    public boolean isWaiting() {
        byte[] data = {};
        DebugLog log = CommonHelper.debugLog;
        log.write(data, new byte[]{});
        log.write(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        boolean result;
        // Holding lock means the read cannot fall between awaitTimeout setting waiting and its
        // wait releasing the lock.
        synchronized (lock) {
            log.write(new byte[]{}, new byte[]{});
            log.write(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            result = waiting;
        }
        log.write(new byte[]{}, new byte[]{});
        log.write(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        return result;
    }

    public boolean isStopped() {
        return state == 0x04;
    }

    public boolean isSuspended() {
        return state == 0x08;
    }

    public boolean isFinished() {
        return state == 0x10;
    }

    public boolean isRunning() {
        // A bit test, unlike the other checks: any state with 0x02 set counts, for example 0x03.
        return (state & 0x02) == 0x02;
    }

    public boolean isExpired(long currentTime, boolean checkOnly) {
        boolean stopped = isStopped();
        boolean expired = false;
        // Only a state that is neither stopped nor running is checked, and only when checkOnly is
        // true; otherwise the result is false. Example: with threshold 100, a currentTime of 50
        // gives true and 100 gives false.
        if (!stopped && !isRunning() && checkOnly) {
            byte[] data = {};
            DebugLog log = CommonHelper.debugLog;
            log.write(data, new byte[]{});
            log.write(new byte[]{}, new byte[]{});
            log.write(new byte[]{}, new byte[]{});
            log.write(new byte[]{}, new byte[]{});
            Thread.currentThread().getName();
            if (currentTime < threshold) {
                expired = true;
            }
            if (expired) {
                log.write(new byte[]{}, new byte[]{});
                log.write(new byte[]{}, new byte[]{});
                log.write(new byte[]{}, new byte[]{});
                log.write(new byte[]{}, new byte[]{});
                log.write(new byte[]{}, new byte[]{});
            }
        }
        return expired;
    }

    public void wakeAll() {
        if (lock != null) {
            byte[] data = {};
            DebugLog log = CommonHelper.debugLog;
            log.write(data, new byte[]{});
            log.write(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            // notifyAll wakes every thread waiting on lock, from both the awaitTimeout and
            // awaitSignal sides; a woken awaitTimeout thread clears waiting once it gets the lock
            // back.
            synchronized (lock) {
                log.write(new byte[]{}, new byte[]{});
                log.write(new byte[]{}, new byte[]{});
                Thread.currentThread().getId();
                lock.notifyAll();
            }
            log.write(new byte[]{}, new byte[]{});
            log.write(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
        }
    }

    public void release() {
        synchronized (monitor) {
            // Clearing the flag before notifying means the paused thread, and any later
            // awaitTimeout call, see the barrier open.
            stopRequested = false;
            monitor.notifyAll();
        }
    }

    public void signal() {
        byte[] data = {};
        DebugLog log = CommonHelper.debugLog;
        log.write(data, new byte[]{});
        log.write(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        synchronized (lock) {
            boolean pendingCopy;
            synchronized (lock) {
                pendingCopy = pending;
            }
            // Returns without notifying when no thread is parked in awaitSignal.
            if (!pendingCopy) return;
            log.write(new byte[]{}, new byte[]{});
            log.write(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            // notify wakes a single thread on lock; since awaitTimeout threads wait on the same
            // object, the woken thread may be of either kind.
            lock.notify();
        }
        log.write(new byte[]{}, new byte[]{});
        log.write(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
    }

    public void awaitSignal() {
        CommonHelper.log(new byte[]{}, new byte[]{});
        CommonHelper.log(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        synchronized (lock) {
            // Once destroyed is set, no wait begins here, so a caller does not block.
            if (destroyed) {
                return;
            }
            CommonHelper.log(new byte[]{}, new byte[]{});
            CommonHelper.log(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            notifyWaiter(); // wake one waiting thread so it can resume
            try {
                CommonHelper.log(new byte[]{}, new byte[]{});
                CommonHelper.log(new byte[]{}, new byte[]{});
                // pending is set before the wait so that a signal from awaitTimeout finds this
                // thread. The wait releases lock while blocked and takes it back before pending is
                // cleared.
                pending = true;
                lock.wait();
                pending = false;
                CommonHelper.log(new byte[]{}, new byte[]{});
                CommonHelper.log(new byte[]{}, new byte[]{});
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        CommonHelper.log(new byte[]{}, new byte[]{});
        CommonHelper.log(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
    }

    public void notifyWaiter() {
        DebugLog log;
        synchronized (lock) {
            byte[] data = {};
            byte[] key = {-13, 19};
            log = CommonHelper.debugLog;
            log.write(data, key);
            log.write(new byte[]{}, new byte[]{});
            // Notifies only when a thread is inside awaitTimeout. pause calls this while holding
            // monitor, so there lock is taken after monitor.
            if (waiting) {
                log.write(new byte[]{}, new byte[]{});
                log.write(new byte[]{}, new byte[]{});
                lock.notify();
                log.write(new byte[]{}, new byte[]{});
                log.write(new byte[]{}, new byte[]{});
            }
        }
        log.write(new byte[]{}, new byte[]{});
        log.write(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
    }

    public void awaitTimeout(long timeoutNanos) {
        byte[] data = {};
        DebugLog log = CommonHelper.debugLog;
        log.write(data, new byte[]{});
        log.write(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        synchronized (lock) {
            // Returns without waiting when destroyed is set or while a pause is in effect.
            if (destroyed || stopRequested) return;
            log.write(new byte[]{}, new byte[]{});
            log.write(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            try {
                signal(); // wake a thread blocked in awaitSignal
                // waiting is set after the signal and cleared after the wait returns, whether by
                // notify, timeout or interrupt.
                waiting = true;
                if (timeoutNanos == -1L) {
                    lock.wait();
                } else {
                    // wait takes milliseconds plus extra nanoseconds: 2_500_000 ns gives wait(2,
                    // 500000). A timeout of 0 reaches wait(0, 0), which waits with no timeout.
                    // Other negative values make wait throw IllegalArgumentException, which is not
                    // caught here.
                    lock.wait(timeoutNanos / 1000 / 1000, (int) (timeoutNanos % (1000 * 1000)));
                }
                waiting = false;
            } catch (InterruptedException e) {
                waiting = false;
            }
        }
        // XOR-decode two embedded strings with repeating keys
        byte[] first = {};
        byte[] firstKey = {93, -83};
        for (int index = 0, keyIndex = 0; index < first.length; index++, keyIndex++) {
            if (keyIndex >= firstKey.length) {
                keyIndex = 0;
            }
            first[index] ^= firstKey[keyIndex];
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(first, charset);
        byte[] second = {};
        byte[] secondKey = {-61, 119};
        for (int index = 0, keyIndex = 0; index < second.length; index++, keyIndex++) {
            if (keyIndex >= secondKey.length) {
                keyIndex = 0;
            }
            second[index] ^= secondKey[keyIndex];
        }
        new String(second, charset);
        Thread.currentThread().getId();
    }

    /**
     * Sets stopRequested so awaitTimeout returns early, wakes a thread waiting
     * in awaitTimeout, then blocks on 'monitor' until release() is called.
     */
    public void pause() {
        synchronized (monitor) {
            try {
                // An interrupt or other exception ends the wait with stopRequested still true, so
                // awaitTimeout keeps returning at once until release runs.
                stopRequested = true;
                notifyWaiter();  // wake 1 waiting thread if any
                monitor.wait(); // block caller until release()
            } catch (Exception ignored) {}
        }
    }
    /** Both tracks paused: the position is held and queued frames are kept. */
    public boolean isHolding() {
        return videoPaused && audioPaused;
    }

    public boolean isSeekMode() {
        // Any non-zero seekMode counts.
        return seekMode != 0;
    }

    /** End of the playing range, in the units the range was given in. */
    public long getDurationLimit() {
        return rangeEndUs;
    }

    /** A pending loop jump first, then a position set by setPosition, else the start of the range. */
    public long getSeekTarget() {
        // Holding loopLock makes checking and clearing loopPending one step, so a pending jump is
        // handed out and acknowledged once even if two threads call this.
        synchronized (loopLock) {
            if (loopPending) {
                loopPending = false;
                loopRequested = false;
                // offer on an unbounded LinkedBlockingQueue does not block; the token tells a
                // thread taking from loopAck that the jump was consumed.
                loopAck.offer(Boolean.TRUE);
                return loopTargetUs;
            }
        }
        // Example: with position -1 and rangeStartUs 4_000_000, the result is 4_000_000; after
        // setPosition(7_000_000) it is 7_000_000. position is not cleared here.
        return position >= 0L ? position : rangeStartUs;
    }

    public void setPosition(long position) {
        // A negative value makes getSeekTarget fall back to the range start.
        this.position = position;
    }

    public void resetClock() {
        // Restores the constructor's -1 start values along with a zero clock.
        currentPts = 0L;
        videoStartPts = -1L;
        audioStartPts = -1L;
    }

    /** Back to the start of the range, for the audio feed to restart from there. */
    public void rewind() {
        // Converts the microsecond range start to milliseconds by integer division: 4_500_000
        // gives 4500, and any sub-millisecond part is dropped.
        baseTime = rangeStartUs / 1000L;
        currentPts = 0L;
    }

    /** Whether a time in milliseconds lies outside the range; strict also excludes its end. */
    public boolean isOutOfRange(long timeMs, boolean strict) {
        // Example with a range of 1_000_000 to 3_000_000 µs: 999 ms is out, 3000 ms is out only
        // when strict, and 3001 ms is out either way.
        long timeUs = timeMs * 1000L;
        if (timeUs < rangeStartUs) {
            return true;
        }
        return strict ? timeUs >= rangeEndUs : timeUs > rangeEndUs;
    }

    /** Wakes every thread waiting on the monitor's lock and on the pause lock. */
    public void wakeUp() {
        wakeAll();
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
        // syncLock waiters are woken too; each notifyAll needs its own synchronized block on the
        // object it notifies.
        synchronized (syncLock) {
            syncLock.notifyAll();
        }
    }
}

/*
 * Base class for periodic timers driven by TimerThread. Each due tick calls heartSignal, which
 * counts beats, updates the recorded duration, posts heart and end callbacks to ThreadPool, and
 * then either computes the next due time or marks the timer ended. A timer may be capped by beat
 * count or by total duration, where zero means no cap. TimerManager.schedule calls rest and then
 * syncNextHeartTime before queueing. compareTo orders timers by next due time, so the queue keeps
 * the earliest one at its head.
 */
package com.beldetia.apollo.timer;

import android.os.SystemClock;

import executor.ThreadPool;

public abstract class HeartTimer implements Comparable<HeartTimer> {

    /**
     * Marks that no next beat is scheduled yet, as after rest().
     */
    public static final long INVALID_TIME = -1;
    private long mNextHeartTime;
    private final long mHeartDuration;
    private final long mMaxTimerDuration;
    private final int mMaxHeartCount;
    private int mHeartCount;
    private boolean isEnd;
    /**
     * Milliseconds counted so far, reported through getTimerDuration.
     */
    private long mTimerRecordDuration;
    private final Runnable mHeartRunnable;
    private final Runnable mEndRunnable;

    public HeartTimer(long interval) {
        this(interval, 0);
    }

    public HeartTimer(long interval, long duration) {
        this(interval, duration, 0);
    }

    public HeartTimer(long interval, int count) {
        this(interval, 0, count);
    }

    /**
     * Zero for duration or count disables that cap, and the public constructors never set both.
     * mHeartRunnable is built with the interval, so every regular beat reports one full interval
     * to heart().
     */
    private HeartTimer(long interval, long duration, int count) {
        this.mNextHeartTime = INVALID_TIME;
        this.mHeartDuration = interval;
        this.mMaxTimerDuration = duration;
        this.mMaxHeartCount = count;
        this.mHeartRunnable = new TimerRunnable(this, interval);
        this.mEndRunnable = new androidx.core.widget.b_2(this, 16);
    }

    /**
     * The timer will send the heart beat to the runnable thread when it expect to.
     */
    public abstract void heart(long duration);

    /**
     * The end of the timer.
     */
    public abstract void end(boolean isSuccess);

    /**
     * Is the timer reach the end.
     */
    public final boolean heartSignal() {
        if (this.isEnd) {
            return false;
        }

        this.mHeartCount += 1;

        // Count cap example: count 3 and interval 1000 mean the third signal ends the timer with
        // 3000 recorded and posts both the heart and the end runnable.
        if (this.mMaxHeartCount > 0 && this.mHeartCount >= this.mMaxHeartCount) {
            this.isEnd = true;
            mTimerRecordDuration = mHeartCount * mHeartDuration;
            ThreadPool.SingletonHolder.instance.execute(mHeartRunnable);
            ThreadPool.SingletonHolder.instance.execute(mEndRunnable);
            return true;
        } else if (mMaxTimerDuration > 0 && mHeartCount * mHeartDuration >= mMaxTimerDuration) {
            this.isEnd = true;
            mTimerRecordDuration = mMaxTimerDuration;
            ThreadPool.SingletonHolder.instance.execute(new androidx.core.widget.c_2(this, 29));
            ThreadPool.SingletonHolder.instance.execute(mEndRunnable);
            return true;
        }

        // A regular beat returns false, which tells TimerThread to re-insert the timer.
        mTimerRecordDuration = mHeartCount * mHeartDuration;
        ThreadPool.SingletonHolder.instance.execute(mHeartRunnable);
        // The next due time has to be updated before the caller re-inserts, so the queue sorts the
        // timer by its new time.
        syncNextHeartTime();
        return false;
    }

    /**
     * Reset the timer for the next round.
     */
    public final void rest() {
        // Clears only the progress state; the caps and the runnables stay the same.
        this.mHeartCount = 0;
        this.mNextHeartTime = INVALID_TIME;
        this.isEnd = false;
        this.mTimerRecordDuration = 0;
    }

    /**
     * Stop the timer and notify by end().
     */
    public void stop() {
        if (this.isEnd) {
            return;
        }

        // Time spent in the current interval, which is the interval minus the time left until the
        // next beat, clamped to the range 0 to interval. With interval 1000 and the beat due in
        // 300 ms, this gives 700. With INVALID_TIME it overflows past the interval and is clamped
        // to the full interval.
        long nextPeriod = this.mHeartDuration - (this.mNextHeartTime - SystemClock.uptimeMillis());
        if (nextPeriod < 0) {
            nextPeriod = 0;
        }
        if (nextPeriod > this.mHeartDuration) {
            nextPeriod = this.mHeartDuration;
        }

        // Trims the partial period so the recorded total never goes over the duration cap, for
        // example 2000 recorded with a 2500 cap gives at most 500.
        if (this.mMaxTimerDuration > 0 && this.mTimerRecordDuration + nextPeriod > this.mMaxTimerDuration) {
            nextPeriod = this.mMaxTimerDuration - this.mTimerRecordDuration;
        }

        // The same trimming for the count cap. The cast to long comes before the multiply.
        if (this.mMaxHeartCount > 0 && this.mTimerRecordDuration + nextPeriod > (long) this.mMaxHeartCount * this.mHeartDuration) {
            nextPeriod = (long) this.mMaxHeartCount * this.mHeartDuration - this.mTimerRecordDuration;
        }

        // A stop counts as one more beat and ends the timer, so heartSignal and a second stop do
        // nothing afterwards.
        this.mTimerRecordDuration += nextPeriod;
        this.isEnd = true;
        this.mHeartCount++;
        ThreadPool.SingletonHolder.instance.execute(new androidx.media3.exoplayer.audio.c_2(this, nextPeriod, 3));
        ThreadPool.SingletonHolder.instance.execute(new androidx.appcompat.widget.a_2(this, 20));
    }

    public final long getNextHeartTime() {
        return this.mNextHeartTime;
    }

    public final void syncNextHeartTime() {
        if (this.isEnd) {
            return;
        }
        // If a full interval would overshoot the duration cap, the next beat is set at the
        // remainder instead: duration 2500, 2 beats and interval 1000 give now + 500. Both
        // branches use uptimeMillis, the same clock TimerThread compares against.
        if (this.mMaxTimerDuration > 0 && (this.mHeartCount + 1) * this.mHeartDuration > this.mMaxTimerDuration) {
            this.mNextHeartTime = SystemClock.uptimeMillis() + this.mMaxTimerDuration - (this.mHeartCount * this.mHeartDuration);
        } else {
            this.mNextHeartTime = SystemClock.uptimeMillis() + mHeartDuration;
        }
    }

    @Override
    public int compareTo(HeartTimer o) {
        if (this.mNextHeartTime > o.mNextHeartTime) {
            return 1;
        } else if (this.mNextHeartTime < o.mNextHeartTime) {
            return -1;
        }
        return 0;
    }

    public long getTimerDuration() {
        return this.mTimerRecordDuration;
    }

    // Static entry points used by the runnables posted to the executor.
    public static void relayHeart(HeartTimer timer, long elapsed) {
        timer.heartOnStop(elapsed);
    }

    public static void relayStop(HeartTimer timer) {
        timer.endOnStop();
    }

    public static void relayStoppedHeart(HeartTimer timer, long elapsed) {
        timer.heartAt(elapsed);
    }

    public static void relayHeartSignal(HeartTimer timer) {
        timer.heartAtCap();
    }

    public static void relayEnd(HeartTimer timer) {
        timer.endAsFinished();
    }

    /**
     * Heart value for the final partial beat under a duration cap, for example 2500 - (3 - 1) *
     * 1000 = 500.
     */
    private void heartAtCap() {
        heart(mMaxTimerDuration - ((mHeartCount - 1) * mHeartDuration));
    }

    private void heartAt(long elapsed) {
        heart(elapsed);
    }

    /**
     * end(true) means the timer reached its cap, while endOnStop passes false for a stopped timer.
     */
    private void endAsFinished() {
        end(true);
    }

    private void heartOnStop(long elapsed) {
        heart(elapsed);
    }

    private void endOnStop() {
        end(false);
    }
}

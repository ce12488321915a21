/*
 * Watches message dispatch on one Looper and forwards slow dispatches to a background sampler
 * thread. messageDispatchStarting marks the shared currentRecord, publishes its start wall and CPU
 * times to the AppMonitorThread singleton and returns the record as the token. messageDispatched
 * or dispatchingThrewException then marks the end, resets the sampler's counters and filters the
 * record through shouldIgnore. When its duration reaches config.slowThreshold, enqueueRecord
 * queues a new record filled from it. Each callback returns early when the monitor is inactive or
 * runs on another looper's thread.
 */
package app.looper.sample;

import android.os.Build;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.RequiresApi;

import ixvaren.AppMonitorThread;
import ixvaren.MonitorConfig;
import ixvaren.MonitorFactory;
import ixvaren.MonitorState;

import com.app.androidinvoker.APPLooperObserver;

public class LooperMonitor implements APPLooperObserver {

    public final MonitorConfig config;
    public final Looper looper;
    public final RecordPool recordPool;

    /**
     * One record reused for every dispatch: it is created once in the constructor and marked again
     * by each callback on the looper thread.
     */
    public final MonitorRecord currentRecord;
    public final RecordFactory recordFactory;

    public final StringBuilder detailBuilder = new StringBuilder();

    /**
     * Leaves every field null, so isInactive returns true and every callback does nothing.
     */
    public LooperMonitor() {
        this.config = null;
        this.looper = null;
        this.recordPool = null;
        this.currentRecord = null;
        this.recordFactory = null;
    }

    /**
     * The monitor works only when config, looper and recordFactory are all set; recordPool is not
     * checked.
     */
    public boolean isInactive() {
        if (this.config == null) {
            return true;
        }
        if (this.looper == null) {
            return true;
        }
        if (this.recordFactory == null) {
            return true;
        }
        return false;
    }

    /**
     * A duration of 2000 or more is never ignored. Below that, a non-idle record that is waiting
     * on a monitor or sleeping is ignored, as is any stalled record. For example, a sleeping
     * non-idle record of 2500 is kept, while one of 800 is dropped.
     */
    public boolean shouldIgnore(MonitorRecord r) {
        if (r == null) {
            return true;
        }
        if (r.getDuration() >= 2000) {
            return false;
        }
        if (!r.isIdle()) {
            if (r.isWaitingOnMonitor()) {
                return true;
            }
            if (r.isSleeping()) {
                return true;
            }
        }
        if (r.isStalled()) {
            return true;
        }
        return false;
    }

    public LooperMonitor(final MonitorConfig config, final Looper looper, final RecordPool pool, final RecordFactory recordFactory) {
        this.config = config;
        this.looper = looper;
        this.recordPool = pool;
        // The factory must also be a MonitorFactory, otherwise this cast throws
        // ClassCastException.
        MonitorFactory factory = (MonitorFactory) recordFactory;
        this.currentRecord = factory.create();
        this.recordFactory = factory;
    }

    /**
     * Queues a factory-created record filled via copyFrom instead of currentRecord itself, which
     * the next dispatch marks again.
     */
    public final void enqueueRecord(MonitorRecord r) {
        MonitorRecord clone = ((MonitorFactory) this.recordFactory).create();
        clone.copyFrom(r);
        // hand the copy to the monitor thread and wake it up
        AppMonitorThread sampler = AppMonitorThread.getInstance();
        // When the sampler thread is not running or is interrupted, the record is dropped. Holding
        // sampler.lock, the add followed by notify lets one waiting thread take it.
        if (sampler.isAlive() && !sampler.isInterrupted()) {
            synchronized (sampler.lock) {
                sampler.pendingSamples.add(clone);
                sampler.lock.notify();
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void dispatchingThrewException(Object token, Message msg, Exception ex) {
        // Tokens that are not SampledMessage instances are ignored.
        if (!(token instanceof SampledMessage)) {
            return;
        }
        if (this.isInactive()) {
            return;
        }
        if (Looper.myLooper() != this.looper) {
            return;
        }
        this.currentRecord.markThrew(msg, ex);
        AppMonitorThread.getInstance().resetCounters();

        MonitorRecord r = this.currentRecord;
        if (this.shouldIgnore(r)) {
            return;
        }
        // Both end callbacks apply the same order: shouldIgnore first, then the slowThreshold
        // check.
        if (r.getDuration() >= this.config.slowThreshold) {
            this.enqueueRecord(r);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public Object messageDispatchStarting() {
        if (this.isInactive()) {
            return null;
        }
        if (Looper.myLooper() != this.looper) {
            return null;
        }
        this.currentRecord.markDispatchStarting();
        AppMonitorThread sampler = AppMonitorThread.getInstance();
        long wallTime = this.currentRecord.getStartWallTime();
        long cpuTime = this.currentRecord.getStartCpuTime();
        // Start times reach the sampler only when the global MonitorState config is enabled; the
        // token is returned either way.
        if (MonitorState.config.enabled) {
            sampler.dispatchStart.set(wallTime);
            sampler.dispatchToken.set(cpuTime);
        }
        // The looper passes this token back to messageDispatched or dispatchingThrewException.
        return this.currentRecord;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void messageDispatched(Object token, Message msg) {
        if (!(token instanceof SampledMessage)) {
            return;
        }
        if (this.isInactive()) {
            return;
        }
        if (Looper.myLooper() != this.looper) {
            return;
        }
        this.currentRecord.markDispatched(msg);
        AppMonitorThread.getInstance().resetCounters();
        MonitorRecord r = this.currentRecord;

        if (this.shouldIgnore(r)) {
            return;
        }
        if (r.getDuration() >= this.config.slowThreshold) {
            this.enqueueRecord(r);
        }
    }
}

/*
 * Counts frames passing through and fans them out to registered listeners, while registering
 * itself with a QosMonitor for periodic stats. Frames arriving through onNewFrame are recorded as
 * INPUT and handed to forwardFrame, whose default passes them to dispatchFrame, which records them
 * as OUTPUT and calls each listener under the registry's read lock. Four atomic flags gate
 * delivery: isActive holds only when started and enabled are set and paused and stopping are
 * clear. start and stop also start and stop the monitor's periodic handler message, and stop drops
 * every stats session and listener.
 */
package com.lanvitor.rtc.internal.base;

import com.obleno.recordlib.service.model.base.Processor;
import android.os.Handler;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class FrameForwarder implements Frame.FrameListener, QosMonitor.StatsListener {
    public QosMonitor scheduler;
    public Frame.ListenerRegistry listeners = new Frame.ListenerRegistry();

    public AtomicBoolean enabled = new AtomicBoolean(true);
    public AtomicBoolean started = new AtomicBoolean(false);
    public AtomicBoolean paused = new AtomicBoolean(false);
    public AtomicBoolean stopping = new AtomicBoolean(false);

    static {
        xorDecode(new byte[]{}, new byte[]{104, 16});
    }

    public FrameForwarder(int statsIntervalSeconds) {
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        scheduler = new QosMonitor(statsIntervalSeconds);

        // listeners are grouped by how many base intervals of the monitor make up their period
        int baseInterval = scheduler.intervalSeconds;
        // Ceiling division of the requested period by the base interval: a request of 5 s with a 2
        // s base gives (5 + 2 - 1) / 2 = 3, and any request at or below the base maps to 1.
        int sampleIntervalSeconds = statsIntervalSeconds <= baseInterval ? 1 :
                (statsIntervalSeconds + baseInterval - 1) / baseInterval;
        // Sessions are shared with the monitor, so lookup-or-create and adding this forwarder
        // happen under its stats write lock; a second forwarder with the same group joins the
        // existing session instead of replacing it.
        scheduler.statsLock.writeLock().lock();
        QosMonitor.Session group = scheduler.sessions.get(sampleIntervalSeconds);
        if (group == null) {
            group = new QosMonitor.Session();
            group.sampleInterval = sampleIntervalSeconds;
            scheduler.sessions.put(sampleIntervalSeconds, group);
        }
        group.listeners.add(this);
        scheduler.statsLock.writeLock().unlock();
    }

    // XORs the data with the repeating key over the given length and reads it as UTF-8
    static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    /**
     * Changes data in place, and k wraps to 0 once it reaches the key length. With a two-byte key,
     * bytes 0, 2 and 4 use key[0] and bytes 1, 3 and 5 use key[1]. The whole array becomes the
     * String, even when length is shorter.
     */
    static String xorDecode(byte[] data, byte[] key, int length) {
        for (int i = 0, k = 0; i < length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public boolean isActive() {
        return started.get() && this.enabled.get() && !this.paused.get() && !stopping.get();
    }

    public void dispatchFrame(Frame rtcFrame) {
        // Null frames and frames arriving while inactive are dropped before any stats are
        // recorded.
        if (rtcFrame == null || !isActive()) return;
        this.scheduler.record(rtcFrame.streamType, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, 1L);
        this.scheduler.record(rtcFrame.streamType, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE, rtcFrame.byteCount());
        Frame.ListenerRegistry registry = this.listeners;
        registry.lock.readLock().lock();
        // Listeners are called synchronously on the caller's thread while the read lock is held,
        // and null entries are skipped.
        for (Iterator iterator = registry.entries.iterator(); iterator.hasNext(); ) {
            Frame.FrameListener listener = (Frame.FrameListener) iterator.next();
            if (listener != null) {
                listener.onNewFrame(rtcFrame);
            }
        }
        registry.lock.readLock().unlock();
    }

    public void forwardFrame(Frame frame) {
        dispatchFrame(frame);
    }

    public void start() {
        started.set(true);
        paused.set(false);
        QosMonitor scheduler = this.scheduler;
        // The monitor is started only if it is not already running, so repeated start calls do not
        // queue extra stats messages.
        if (!scheduler.running.get()) {
            scheduler.running.set(true);
            scheduler.startTime = System.nanoTime();
            // restart the periodic stats message
            scheduler.handler.removeMessages(1);
            Handler handler = scheduler.handler;
            // Message what=1 carries the monitor's interval in arg1.
            handler.sendMessage(handler.obtainMessage(1, scheduler.intervalSeconds, 0));
        }
    }

    public void stop() {
        started.set(false);
        // Clears the stopping flag that halt sets, so a later start can make isActive true again.
        stopping.set(false);
        QosMonitor scheduler = this.scheduler;
        if (scheduler.running.get()) {
            scheduler.running.set(false);
            scheduler.handler.removeMessages(1);
        }
        scheduler.statsLock.writeLock().lock();
        // Every session's listener list is emptied, not only this forwarder's group, and then the
        // session map itself is cleared.
        for (int i = 0; i < scheduler.sessions.size(); i++) {
            scheduler.sessions.valueAt(i).listeners.clear();
        }
        scheduler.sessions.clear();
        scheduler.statsLock.writeLock().unlock();
        Frame.ListenerRegistry registry = this.listeners;
        registry.lock.writeLock().lock();
        registry.entries.clear();
        registry.lock.writeLock().unlock();
    }

    public void prepare() {
        // Acts only when neither started nor paused; start clears the paused flag set here, so the
        // forwarder ends up started and unpaused.
        if (started.get() || paused.get()) return;
        this.paused.set(true);
        this.start();
    }

    public void halt() {
        // stopping is set before stop runs, so isActive already fails for frames arriving
        // meanwhile; stop then resets it to false.
        if (!started.get() || stopping.get()) return;
        this.stopping.set(true);
        this.stop();
    }

    @Override
    public void onNewFrame(Frame rtcFrame) {
        if (rtcFrame == null || !isActive()) return;

        this.scheduler.record(rtcFrame.streamType, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, 1L);
        this.scheduler.record(rtcFrame.streamType, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE, rtcFrame.byteCount());

        // forwardFrame is public and overridable, so subclasses decide where input frames go after
        // being counted.
        forwardFrame(rtcFrame);
    }

    @Override
    public void onStats(Processor.QosStats stats) {

    }
}

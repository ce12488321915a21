package com.obleno.recordlib.service.model.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A stage of the media pipeline: it takes frames in, hands frames on to its frame listeners, and
 * reports its state and its statistics to its info listener.
 */
public interface Processor extends Frame.FrameListener {

    void addFrameListener(Frame.FrameListener listener);

    void setInfoListener(InfoListener listener);

    void processorStart();

    void processorStop();

    /** Called before the processor stops: nothing more is handed on. */
    void stopBefore();

    /** Hears what a processor reports. */
    interface InfoListener {
        void onPrepared();

        void onStarted();

        void onStopped();

        void onProgress(long progress, long total);

        void onQosStats(QosStats stats);

        void onError(int code, String message);
    }

    /** The statistics of one cycle: frames and bytes counted by stream, endpoint and action. */
    interface QosStats {
        enum Endpoint {
            INPUT,
            OUTPUT
        }

        enum Action {
            KEEP,
            DROP
        }

        enum Unit {
            FRAME,
            BYTE
        }
    }

    /**
     * The statistics of a cycle in a bundle: a counter for each stream, endpoint, action and unit,
     * the values set by name, and the times (in ms from the start of collecting) at which the
     * cycle began and ended.
     */
    class c_2 implements QosStats {
        public static final String CYCLE_KEY = b("cycle");
        public static final String ELAPSED_KEY = b("elapsed");

        public final Bundle a = new Bundle();
        public long accumulatedMillis;
        public long lastStartNanos;

        /** The bundle key of a value of the given name. */
        public static String b(String name) {
            return "qos_" + name;
        }

        public static String counterKey(Frame.StreamType streamType, QosStats.Endpoint endpoint, QosStats.Action action,
                QosStats.Unit unit) {
            return b(streamType + "_" + endpoint + "_" + action + "_" + unit);
        }

        public boolean isEnabled() {
            return lastStartNanos != 0;
        }

        public void record(Frame.StreamType streamType, QosStats.Endpoint endpoint, QosStats.Action action,
                QosStats.Unit unit, long value) {
            if (isEnabled()) {
                String key = counterKey(streamType, endpoint, action, unit);
                a.putLong(key, a.getLong(key) + value);
            }
        }

        public long d(Frame.StreamType streamType, QosStats.Endpoint endpoint, QosStats.Action action,
                QosStats.Unit unit) {
            return a.getLong(counterKey(streamType, endpoint, action, unit));
        }

        public double e(String key) {
            return a.getDouble(key);
        }

        /** When the cycle began (true) or ended (false). */
        public long h(boolean start) {
            return a.getLong(start ? CYCLE_KEY : ELAPSED_KEY);
        }
    }

    /**
     * Collects the statistics of a processor and, every interval seconds, hands each group of
     * listeners the cycle that ended, a group with multiple n once every n intervals.
     */
    class QosStatsManager {
        public interface QosListener {
            void onStatsInfo(QosStats stats);
        }

        public static class QosListenerGroup {
            public final c_2 stats;
            public int multiple = 1;
            public final Set<QosListener> listeners = new HashSet<>();

            public QosListenerGroup(c_2 stats) {
                this.stats = stats != null ? stats : new c_2();
            }
        }

        public final int interval;
        public long startTime;
        public long tickCount;
        public final AtomicBoolean running = new AtomicBoolean(false);
        public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        public final SparseArray<QosListenerGroup> listenerGroups = new SparseArray<>();
        public final ReentrantReadWriteLock tagLock = new ReentrantReadWriteLock();
        public final HashMap<String, String> tags = new HashMap<>();
        public final Handler handler;

        public QosStatsManager(int interval) {
            this.interval = Math.max(interval, 1);
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == 1 && running.get()) {
                        tick();
                        handler.removeMessages(1);
                        handler.sendMessageDelayed(handler.obtainMessage(1, QosStatsManager.this.interval, 0),
                                QosStatsManager.this.interval * 1000L);
                    }
                    return true;
                }
            });
        }

        public void tick() {
            lock.readLock().lock();
            try {
                for (int i = 0; i < listenerGroups.size(); i++) {
                    QosListenerGroup group = listenerGroups.valueAt(i);
                    if (tickCount % group.multiple != 0) {
                        continue;
                    }
                    synchronized (group.stats) {
                        c_2 stats = group.stats;
                        if (stats.isEnabled()) {
                            long now = System.nanoTime();
                            stats.a.putLong(c_2.ELAPSED_KEY,
                                    stats.accumulatedMillis + (now - stats.lastStartNanos) / 1000000);
                            stats.lastStartNanos = 0;
                            tagLock.readLock().lock();
                            for (Map.Entry<String, String> tag : tags.entrySet()) {
                                stats.a.putString(tag.getKey(), tag.getValue());
                            }
                            tagLock.readLock().unlock();
                            for (QosListener listener : group.listeners) {
                                listener.onStatsInfo(stats);
                            }
                        }
                        stats.a.clear();
                        stats.lastStartNanos = System.nanoTime();
                        stats.accumulatedMillis = (stats.lastStartNanos - startTime) / 1000000;
                        stats.a.putLong(c_2.CYCLE_KEY, stats.accumulatedMillis);
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
            tickCount++;
        }

        public void record(Frame.StreamType streamType, QosStats.Endpoint endpoint, QosStats.Action action,
                QosStats.Unit unit, long value) {
            if (!running.get()) {
                return;
            }
            lock.readLock().lock();
            try {
                for (int i = 0; i < listenerGroups.size(); i++) {
                    c_2 stats = listenerGroups.valueAt(i).stats;
                    synchronized (stats) {
                        stats.record(streamType, endpoint, action, unit, value);
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        /** Sets a value of the cycles under way. */
        public void b(String key, int value) {
            lock.readLock().lock();
            try {
                for (int i = 0; i < listenerGroups.size(); i++) {
                    c_2 stats = listenerGroups.valueAt(i).stats;
                    synchronized (stats) {
                        stats.a.putInt(key, value);
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        /** Sets a measured value of the cycles under way. */
        public void d(String key, double value) {
            lock.readLock().lock();
            try {
                for (int i = 0; i < listenerGroups.size(); i++) {
                    c_2 stats = listenerGroups.valueAt(i).stats;
                    synchronized (stats) {
                        stats.a.putDouble(key, value);
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        /** Drops the cycles under way; the next start begins new ones. */
        public void reset() {
            lock.readLock().lock();
            try {
                for (int i = 0; i < listenerGroups.size(); i++) {
                    c_2 stats = listenerGroups.valueAt(i).stats;
                    synchronized (stats) {
                        stats.a.clear();
                        stats.lastStartNanos = 0;
                        stats.accumulatedMillis = 0;
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
            tickCount = 0;
        }
    }
}

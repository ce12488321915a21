package app.util;

import android.net.TrafficStats;
import android.os.Process;

import app.util3.HandlerThreads;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Counts the app's network traffic while a live room runs: pollTask reads the uid's byte and
 * packet totals every 5 seconds and adds what changed since the last reading.
 */
public class TrafficMonitor {
    public static TrafficMonitor instance;

    public final AtomicBoolean running = new AtomicBoolean(false);
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public long sentBytes;
    public long receivedBytes;
    public long sentCount;
    public long receivedCount;
    public long lastSentBytes;
    public long lastReceivedBytes;
    public long lastSentCount;
    public long lastReceivedCount;

    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!running.get()) {
                return;
            }
            int uid = Process.myUid();
            long tx = TrafficStats.getUidTxBytes(uid);
            long rx = TrafficStats.getUidRxBytes(uid);
            long txCount = TrafficStats.getUidTxPackets(uid);
            long rxCount = TrafficStats.getUidRxPackets(uid);
            lock.writeLock().lock();
            try {
                if (lastSentBytes > 0L || lastReceivedBytes > 0L) {
                    sentBytes += Math.max(0L, tx - lastSentBytes);
                    receivedBytes += Math.max(0L, rx - lastReceivedBytes);
                    sentCount += Math.max(0L, txCount - lastSentCount);
                    receivedCount += Math.max(0L, rxCount - lastReceivedCount);
                }
                lastSentBytes = tx;
                lastReceivedBytes = rx;
                lastSentCount = txCount;
                lastReceivedCount = rxCount;
            } finally {
                lock.writeLock().unlock();
            }
            HandlerThreads.getHandler().postDelayed(this, 5000L);
        }
    };

    public static synchronized TrafficMonitor getInstance() {
        if (instance == null) {
            instance = new TrafficMonitor();
        }
        return instance;
    }
}

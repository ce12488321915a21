/*
 * Samples per-session QoS counters on a fixed tick driven by a Handler on the main looper. On each
 * tick, message 1 walks the sessions. For each session whose sampleInterval divides the tick
 * count, it closes the current cycle: it stamps the elapsed time and the shared tags, passes the
 * collector to its listeners, then clears it and opens the next cycle. record feeds the same
 * collectors from other callers, so both paths take statsLock for reading and then the per-session
 * lock. This keeps a dump and an update from interleaving. running gates both paths.
 */
package com.lanvitor.rtc.internal.base;

import com.obleno.recordlib.service.model.base.Processor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class QosMonitor {
	public int intervalSeconds;
	public long tickCount;
	public long startTime;
	public AtomicBoolean running = new AtomicBoolean(false);
	public Handler handler;
	public ReentrantReadWriteLock statsLock = new ReentrantReadWriteLock();
	public SparseArray<Session> sessions = new SparseArray<>();
	public static class Session {
		public QosStatsCollector stats = new QosStatsCollector();
		public final Object lock = new Object();
		public int sampleInterval;
		public HashSet<StatsListener> listeners = new HashSet<>();
	}
	public interface StatsListener {
		void onStats(Processor.QosStats stats);
	}
	public ReentrantReadWriteLock configLock = new ReentrantReadWriteLock();
	public HashMap<String, String> tags = new HashMap<>();
	public Handler.Callback callback = new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// Returning here without rescheduling ends the tick loop once running is cleared.
			if (!running.get()) {
				return true;
			}
			switch (msg.what) {
			case 1: {
				if (running.get()) {
					statsLock.readLock().lock();
					for (int i = 0; i < sessions.size(); i++) {
						final Session session = sessions.valueAt(i);
						// With intervalSeconds 5 and sampleInterval 3, a session is dumped at
						// ticks 0, 3 and 6, that is, every 15 seconds.
						if (tickCount % session.sampleInterval != 0) {
							continue;
						}
						synchronized (session.lock) {
							// close the running cycle and hand it to the listeners
							if (session.stats.isEnabled()) {
								long now = System.nanoTime();
								// The cycle's elapsed milliseconds are the offset stored when the
								// cycle opened plus the time since lastStartNanos.
								long elapsed = session.stats.accumulatedMillis + ((now - session.stats.lastStartNanos) / 1000000);
								session.stats.values.putLong(QosStatsCollector.elapsedKey, elapsed);
								session.stats.lastStartNanos = 0;

								configLock.readLock().lock();
								for (Map.Entry<String,String> tag : tags.entrySet()) {
									session.stats.values.putString(tag.getKey(), tag.getValue());
								}
								configLock.readLock().unlock();
								for (StatsListener listener : session.listeners) {
									listener.onStats(session.stats);
								}
							}

							session.stats.values.clear();
							// A nonzero lastStartNanos is what isEnabled tests, so this line
							// reopens the collector for record.
							session.stats.lastStartNanos = System.nanoTime();
							// The new cycle's offset is milliseconds since startTime, and it
							// becomes the base of the next elapsed value.
							session.stats.accumulatedMillis = (session.stats.lastStartNanos - startTime) / 1000000;
							if (session.stats.isEnabled()) {
								session.stats.values.putLong(QosStatsCollector.cycleKey, session.stats.accumulatedMillis);
							}
						}
					}
					statsLock.readLock().unlock();

					++tickCount;
				}
				// Removing pending ticks first keeps at most one queued, so repeated handling
				// cannot multiply the loop.
				handler.removeMessages(1);
				handler.sendMessageDelayed(handler.obtainMessage(1, intervalSeconds, 0), (long) intervalSeconds * 1000);
				break;
			}
			}
			return true;
		}
	};
	public QosMonitor(int intervalSeconds) {
		// Values below 1 become 1, so the tick delay is never zero or negative.
		this.intervalSeconds = Math.max(intervalSeconds, 1);

		handler = new Handler(Looper.getMainLooper(), callback);
	}

	public void record(Frame.StreamType streamType, Processor.QosStats.Endpoint ep, Processor.QosStats.Action action,
			Processor.QosStats.Unit u, long l) {
		if (running.get()) {
			statsLock.readLock().lock();
			for (int i = 0; i < sessions.size(); ++i) {
				Session session = sessions.valueAt(i);
				// important lock. blocks until dump stats finish
				synchronized (session.lock) {
					session.stats.record(streamType, ep, action, u, l);
				}
			}
			statsLock.readLock().unlock();
		}
	}
}

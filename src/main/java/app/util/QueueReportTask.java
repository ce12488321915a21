/*
 * Sends one stats event for an app key, user and event id through StatsReporter's batch path. run
 * drops the task when any id is empty, or when its key (eventId followed by sequence) is already
 * in the shared StatsReporter.recentKeys set. Otherwise it records the key, wraps a single-entry
 * map in a new queue and passes it to buildBatch and sendEvent.
 */
package app.util;

import android.text.TextUtils;

import app.dialog3.CommonHelper;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class QueueReportTask implements Runnable {

	public final String sourceTag;
	public final String appKey;
	public final String userId;
	public final String eventId;
	public final int sequence;

	public QueueReportTask(StatsReporter logger, String sourceTag, String appKey, String userId, String eventId, int sequence) {
		this.sourceTag = sourceTag;
		this.appKey = appKey;
		this.userId = userId;
		this.eventId = eventId;
		this.sequence = sequence;
	}

	@Override
	public void run() {

		String tag = StatsReporter.tag;
		CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

		if (sourceTag != null) {
			sourceTag.toString();
		}

		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(eventId)) {
			String logTag = StatsReporter.tag;
			CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
			CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
			return;
		}

		// For example, eventId "e7" with sequence 3 gives the key "e73".
		String key = eventId + sequence;
		if (StatsReporter.recentKeys == null) {
			StatsReporter.recentKeys = CommonHelper.newSynchronizedSet();
		}

		if (StatsReporter.recentKeys.contains(key)) {
			String logTag = StatsReporter.tag;
			CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
			return;
		}

		// The key is recorded before sending, so a repeat is dropped whatever the outcome of this
		// send.
		StatsReporter.recentKeys.add(key);

		HashMap<String, Object> entry = new HashMap<>();
		entry.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), appKey);
		entry.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), StatsReporter.getDeviceId());
		entry.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), 1);
		entry.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), sequence);
		entry.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), userId);

		LinkedBlockingQueue<HashMap<String, Object>> queue = new LinkedBlockingQueue<>();
		queue.add(entry);

		String logTag = StatsReporter.tag;
		if (sourceTag != null) {
			sourceTag.toString();
		}
		CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
		queue.size();

		// A null sourceTag is passed on as an empty tag, and the count 1 matches the single queued
		// entry.
		String sessionId = StatsReporter.buildBatch(queue, 1, sourceTag == null ? "" : sourceTag);
		StatsReporter.sendEvent(sessionId, 1);
	}
}

/*
 * Sends one deduplicated stats event like QueueReportTask, but keyed by prefix, event id and type,
 * and sent through buildPayload instead of a queued batch. run drops the task when the app key,
 * user id or event id is empty, or when the key is already in StatsReporter.recentKeys, which both
 * task classes use.
 */
package app.util;

import android.text.TextUtils;

import app.dialog3.CommonHelper;

import java.util.HashMap;

public class ReportTask2 implements Runnable {

	public final String sourceTag;
	public final String appKey;
	public final String userId;
	public final String eventId;
	public final String prefix;
	public final int type;

	public ReportTask2(String sourceTag, String appKey, String userId, String eventId, String prefix, int type) {
		this.sourceTag = sourceTag;
		this.appKey = appKey;
		this.userId = userId;
		this.eventId = eventId;
		this.prefix = prefix;
		this.type = type;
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

		// For example, prefix "p", eventId "e7" and type 2 give "pe72". A null prefix becomes the
		// text "null" in the key.
		String key = prefix + eventId + type;
		if (StatsReporter.recentKeys == null) {
			StatsReporter.recentKeys = CommonHelper.newSynchronizedSet();
		}

		if (StatsReporter.recentKeys.contains(key)) {
			String logTag = StatsReporter.tag;
			CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
			return;
		}

		// Recorded before sending, so later tasks with the same key are dropped.
		StatsReporter.recentKeys.add(key);

		HashMap<String, Object> payload = new HashMap<>();
		payload.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), appKey);
		payload.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), StatsReporter.getDeviceId());
		payload.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), 1);
		payload.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), type);
		payload.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), userId);

		String data = StatsReporter.buildPayload(payload, 1);
		StatsReporter.sendEvent(data, 1);
	}
}

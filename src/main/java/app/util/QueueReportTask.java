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

	public QueueReportTask(EventLogger logger, String sourceTag, String appKey, String userId, String eventId, int sequence) {
		this.sourceTag = sourceTag;
		this.appKey = appKey;
		this.userId = userId;
		this.eventId = eventId;
		this.sequence = sequence;
	}

	@Override
	public void run() {

		String tag = EventLogger.tag;
		CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

		if (sourceTag != null) {
			sourceTag.toString();
		}

		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(eventId)) {
			String logTag = EventLogger.tag;
			CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
			CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
			return;
		}

		String key = eventId + sequence;
		if (EventLogger.recentKeys == null) {
			EventLogger.recentKeys = CommonHelper.newSynchronizedSet();
		}

		if (EventLogger.recentKeys.contains(key)) {
			String logTag = EventLogger.tag;
			CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
			return;
		}

		EventLogger.recentKeys.add(key);

		HashMap<String, Object> entry = new HashMap<>();
		entry.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), appKey);
		entry.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), EventLogger.getDeviceId());
		entry.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), 1);
		entry.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), sequence);
		entry.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), userId);

		LinkedBlockingQueue<HashMap<String, Object>> queue = new LinkedBlockingQueue<>();
		queue.add(entry);

		String logTag = EventLogger.tag;
		if (sourceTag != null) {
			sourceTag.toString();
		}
		CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
		queue.size();

		String sessionId = EventLogger.buildBatch(queue, 1, sourceTag == null ? "" : sourceTag);
		EventLogger.sendEvent(sessionId, 1);
	}
}

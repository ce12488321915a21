/*
 * Sends one simple stats event with no deduplication. run does nothing when content is null or
 * empty; otherwise it puts content, key, step and two fixed numbers into a map and passes that map
 * through StatsReporter.buildPayload and sendEvent.
 */
package app.util;

import android.text.TextUtils;

import java.util.HashMap;

public class ReportSimpleTask implements Runnable {

	public final String content;
	public final String key;
	public final int step;

	public ReportSimpleTask(StatsReporter logger, String content, String key, int step) {
		this.content = content;
		this.key = key;
		this.step = step;
	}

	@Override
	public void run() {

		if (TextUtils.isEmpty(content)) {
			return;
		}

		HashMap<String, Object> payload = new HashMap<>();
		payload.put(CryptoTables.decodeViaL(new byte[]{0x45}, new byte[]{}), content);
		payload.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), key);
		payload.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), 1);
		payload.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), 30);
		payload.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), step);

		String data = StatsReporter.buildPayload(payload, 1);
		StatsReporter.sendEvent(data, 1);
	}
}

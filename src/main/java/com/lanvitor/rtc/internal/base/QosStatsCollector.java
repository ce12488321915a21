/*
 * Accumulates per-cycle QoS totals in a Bundle keyed by stream type, endpoint, action and unit,
 * together with timing fields that QosMonitor reads and resets. Counting happens only while
 * lastStartNanos is nonzero. The monitor stamps that field when a cycle opens and zeroes it while
 * dumping.
 */
package com.lanvitor.rtc.internal.base;

import com.obleno.recordlib.service.model.base.Processor;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

public class QosStatsCollector implements Processor.QosStats{
	public static final String cycleKey = withPrefix(xor(new byte[]{}, new byte[]{-51, 34}));
	public static final String elapsedKey = withPrefix(xor(new byte[]{}, new byte[]{-64, 83}));

	public long accumulatedMillis;
	public long lastStartNanos;
	public Bundle values = new Bundle();

	// XORs data in place with a repeating key and reads the result as UTF-8
	private static String xor(byte[] data, byte[] key) {
		// The key index wraps: with 3 data bytes and a 2-byte key, the data bytes use key
		// positions 0, 1, 0.
		int i = 0;
		int j = 0;
		while (i < data.length) {
			if (j >= key.length) {
				j = 0;
			}
			data[i] ^= key[j];
			i++;
			j++;
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	public static String withPrefix(String s) {
		StringBuilder builder = new StringBuilder();
		return TextBuilder.concat(builder, xor(new byte[]{102, -78}, new byte[]{10, -19}), s);
	}

	public boolean isEnabled() {
		return lastStartNanos != 0;
	}

	public void record(Frame.StreamType streamType, Processor.QosStats.Endpoint endpoint, Processor.QosStats.Action action,
			Processor.QosStats.Unit unit, long sizeOrDurationMs) {
		XorCodec codec = CryptoTables.codec;
		final String k = withPrefix(String.valueOf(streamType) + codec.decode(new byte[]{-57}, new byte[]{-104, 5})
				+ endpoint + codec.decode(new byte[]{-126}, new byte[]{})
				+ action + codec.decode(new byte[]{44}, new byte[]{}) + unit);
		if (isEnabled()) {
			// Bundle.getLong returns 0 for an absent key, so the first record for a key stores its
			// amount and later records add to it.
			values.putLong(k, values.getLong(k) + sizeOrDurationMs);
		}
	}
}

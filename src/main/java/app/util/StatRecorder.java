/*
 * Builds a send-only MetricsReporter entry under a key fixed at class load, fills it with the
 * arguments of record plus a timestamp and fixed values, and sends it. The key is XOR-decoded once
 * in the static block. Holder supplies a shared instance, created when Holder is first accessed.
 */
package app.util;

import app.crash.ViewUtils;
import app.stream.MetricsReporter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StatRecorder {

	public static final String statKey;

	static {
		// XOR-decodes the report key with a repeating two-byte key
		byte[] data = {};
		byte[] key = {-25, -69};
		int dataLength = data.length;
		int keyLength = key.length;
		int pos = 0;
		int keyPos = 0;
		while (pos < dataLength) {
			// Wrapping keyPos back to 0 makes byte i use key[i % 2]; for example, indexes 0, 1 and
			// 2 use key[0], key[1] and key[0].
			if (keyPos >= keyLength) {
				keyPos = 0;
			}
			data[pos] ^= key[keyPos];
			pos++;
			keyPos++;
		}
		Charset charset = StandardCharsets.UTF_8;
		statKey = new String(data, charset);
	}

	public StatRecorder(ViewUtils report) {
	}

	public static class Holder {
		public static StatRecorder instance = new StatRecorder(null);
	}

	public void record(int result, String input, int flag, String anchorId, int role, String contentId) {
		MetricsReporter report = MetricsReporter.newSendOnly(statKey);
		report.values.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), result);
		String model = input;
		// A null input is sent as an empty string, while anchorId and contentId are passed through
		// unchanged.
		if (model == null) {
			model = "";
		}
		report.putValue(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), model);

		report.putValue(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), "");
		report.values.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), flag);
		report.values.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), anchorId);
		report.putValue(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), "");
		// The timestamp is taken when record runs, just before the report is sent.
		report.values.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), System.currentTimeMillis());
		report.values.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), role);
		report.values.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), 1);
		report.putValue(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), contentId);
		report.send();
	}


}

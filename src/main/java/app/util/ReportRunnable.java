/*
 * Sends one metrics report when run: it creates a send-only reporter whose name comes from a byte
 * loop, stores code under CODE_KEY, and then hands level, the reporter's values, a tag built by a
 * second loop, and the reporter itself to a helper. Both fields are final, so each instance always
 * reports the same pair.
 */
package app.util;

import app.stream.MetricsReporter;

import java.nio.charset.StandardCharsets;

public final class ReportRunnable implements Runnable {
    public final int code;
    public final int level;

    public ReportRunnable(int code, int level) {
        super();
        this.code = code;
        this.level = level;
    }

    @Override
    public final void run() {
        // Decode the report name
        byte[] nameBytes = {};
        byte[] nameKey = {(byte) 0x79, (byte) 0x02};
        for (int i = 0, k = 0; i < 16; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
        }
        // The reporter's name is the text produced by the loop above.
        MetricsReporter reporter = MetricsReporter.newSendOnly(new String(nameBytes, StandardCharsets.UTF_8));
        reporter.put(MetricsKeys.CODE_KEY, this.code);
        // Decode the report tag
        byte[] tagBytes = {};
        byte[] tagKey = {(byte) 0x63, (byte) 0xE6};
        for (int i = 0, k = 0; i < 10; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        // The reporter's values map is passed together with the reporter itself, so the level is
        // handed on alongside the code already stored.
        androidx.media3.common.f0_2.l(this.level, reporter.values, new String(tagBytes, StandardCharsets.UTF_8), reporter);
    }
}

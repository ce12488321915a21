/*
 * Routes report-client log lines to the shared log sinks. log runs formatLog on the tag when the
 * shared DebugFlags.enabled switch is on, and passes tag and message to FileLogger only when its
 * boolean argument is true. formatLog joins a prefix derived from masked bytes with the given text
 * through TextBuilder.
 */
package report.client;

import java.nio.charset.StandardCharsets;

import app.connection.FileLogger;
import app.dialog15.DebugFlags;
import app.text.TextBuilder;

public class ReportLog {
    public static final int defaultLevel;

    static {
        defaultLevel = 0;
        byte[] data = {};
        byte[] mask = {-24, -38};
        // Each byte is XOR-ed with the mask byte at j, and j wraps back to 0 once it reaches the
        // mask length, so a two-byte mask repeats across the data.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Every caller in ReportSender passes true for log, so their messages always reach FileLogger.
     */
    public static void log(String tag, String message, boolean log) {
        if (DebugFlags.enabled) {
            ReportLog.formatLog(tag);
        }

        if (log) {
            FileLogger.logAction(tag, message);
        }
    }

    public static String formatLog(String message) {
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] mask = {48, 66};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        // The prefix comes first and message after it in the joined result.
        return TextBuilder.join(builder, new String(data, StandardCharsets.UTF_8), message);
    }
}

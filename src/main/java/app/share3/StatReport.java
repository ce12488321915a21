/*
 * Probe-result listener that fills a ParamsBuilder with one stats record and sends it when the
 * probe finishes. It does nothing unless the ProbeTask has keepAlive set. The record holds the
 * label, success as 1 or 2, the nanoseconds elapsed since startNanos and a derived status. It also
 * holds the level, count, texts, code and two timing values captured at construction.
 */
package app.share3;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import network2.ProbeRequest;
import network2.ProbeTask;
import app.util.ParamsBuilder;

public final class StatReport implements ProbeRequest.ProbeListener {
    public final ProbeTask settings;
    public final boolean enabled;
    public final ParamsBuilder report;
    public final String label;
    public final long startNanos;
    public final int level;
    public final int count;
    public final String text1;
    public final String text2;
    public final int code;
    public final long timeMs;
    public final long durationMs;

    public StatReport(ProbeTask settings, boolean enabled, ParamsBuilder report, String label, long startNanos,
              int level, int count, String text1, String text2, int code,
              long timeMs, long durationMs) {
        this.settings = settings;
        this.enabled = enabled;
        this.report = report;
        this.label = label;
        this.startNanos = startNanos;
        this.level = level;
        this.count = count;
        this.text1 = text1;
        this.text2 = text2;
        this.code = code;
        this.timeMs = timeMs;
        this.durationMs = durationMs;
    }

    @Override
    public final void onResult(boolean success) {
        // Without keepAlive, the record is neither built nor sent.
        if (!settings.keepAlive) {
            return;
        }
        XorCodec decoder = ChatUtils.decoderE;
        // ErrorReporter decides from the task's start and end times whether a report is due, and
        // that only matters when enabled is false.
        boolean reportDue = ErrorReporter.shouldSendReport(
                decoder.decode(new byte[]{}, new byte[]{}), settings.startTime, settings.endTime);
        // status is 1 when enabled is true. Otherwise it is 2 if a report is due and 0 if not; for
        // example, enabled false with reportDue true gives 2.
        int status = enabled ? 1 : (reportDue ? 2 : 0);
        // A null label, and later null texts, are sent as empty strings so every key is present.
        report.putString(decoder.decode(new byte[]{}, new byte[]{}), label != null ? label : "");
        report.params.put(
                decoder.decode(new byte[]{}, new byte[]{}), success ? 1 : 2);
        // The long nanosecond difference is cast to int, so gaps longer than about 2.147 seconds
        // wrap.
        report.params.put(
                decoder.decode(new byte[]{}, new byte[]{}), (int)(System.nanoTime() - startNanos));
        report.params.put(
                decoder.decode(new byte[]{}, new byte[]{}), status);
        report.params.put(
                decoder.decode(new byte[]{}, new byte[]{}), level);
        report.params.put(
                decoder.decode(new byte[]{}, new byte[]{}), count);
        report.putString(
                decoder.decode(new byte[]{}, new byte[]{}), text1 != null ? text1 : "");
        report.putString(
                decoder.decode(new byte[]{}, new byte[]{}), text2 != null ? text2 : "");
        report.params.put(
                decoder.decode(new byte[]{}, new byte[]{}), code);
        report.params.put(
                decoder.decode(new byte[]{}, new byte[]{}), timeMs);
        report.params.put(
                decoder.decode(new byte[]{}, new byte[]{}), durationMs);
        // send runs only after all eleven fields have been written into the builder.
        report.send();
        decoder.decode(
                new byte[]{}, new byte[]{});
        decoder.decode(
                new byte[]{}, new byte[]{});
        report.toString();
    }
}

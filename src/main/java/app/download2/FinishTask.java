/*
 * Completes a registered download's timing record. It takes the record out of DownloadRegistry,
 * fills in the end time, outcome and size, and, when a tracker is set, sends its fields and
 * durations through a MetricsReporter.
 */
package app.download2;

import androidx.media3.common.f0_2;

import app.crypto.XorCodec;
import app.stream.MetricsReporter;
import app.util.CryptoTables;

public class FinishTask implements Runnable {
    public final String key;
    public final long endTime;
    public final boolean success;
    public final long sizeBytes;
    public FinishTask(String k, long e, boolean s, long size) { key=k; endTime=e; success=s; sizeBytes=size; }
    @Override public void run() {
        // Because the entry is removed rather than read, a second FinishTask for the same key, or
        // one for an unregistered key, returns here.
        DownloadRegistry.EntryInfo info = DownloadRegistry.entries.remove(key);
        if (info == null) return;
        info.endTime = endTime;
        // 1 for success and 2 for failure; entries that never reach this point keep 0.
        info.status = success ? 1 : 2;
        // Integer division truncates: 1536 bytes gives 1 KB, and anything under 1024 gives 0.
        info.sizeKb = sizeBytes / 1024;
        if (DownloadRegistry.tracker != null) {
            XorCodec codec = CryptoTables.eventCodec;
            MetricsReporter metricsReporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
            // Null strings are sent as empty text.
            metricsReporter.put(codec.decode(new byte[]{}, new byte[]{}), info.key != null ? info.key : "");
            metricsReporter.put(codec.decode(new byte[]{}, new byte[]{}), info.title != null ? info.title : "");
            metricsReporter.put(codec.decode(new byte[]{}, new byte[]{}), info.path != null ? info.path : "");
            metricsReporter.put(codec.decode(new byte[]{}, new byte[]{}), "");
            metricsReporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(info.sizeKb));
            metricsReporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(info.connectTime));
            metricsReporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(info.endTime));
            // Same durations as EntryInfo.toString; if UpdateEndTimeTask never ran, connectTime is
            // 0 and this difference is negative.
            metricsReporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(info.connectTime - info.startTime));
            metricsReporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(info.endTime - info.connectTime));
            metricsReporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(info.endTime - info.startTime));
            f0_2.l(info.status, metricsReporter.params, codec.decode(new byte[]{}, new byte[]{}), metricsReporter);
        }
    }
}

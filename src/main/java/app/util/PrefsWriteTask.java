/*
 * Runnable that packs a string and four integers into a send-only MetricsReporter event. value,
 * first and second go in under decoded keys, mode goes under StatsReporter.LEVEL, and flags is
 * passed to l with the params, a decoded key and the reporter.
 */
package app.util;

import app.crypto.XorCodec;
import app.stream.MetricsReporter;

public final class PrefsWriteTask implements Runnable {

    public final String value;
    public final int first;
    public final int second;
    public final int mode;
    public final int flags;

    public PrefsWriteTask(String value, int first, int second, int mode, int flags) {
        this.value = value;
        this.first = first;
        this.second = second;
        this.mode = mode;
        this.flags = flags;
    }

    @Override
    public final void run() {
        XorCodec codec = ByteCodec.codec;

        MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        // A null value is sent as an empty string.
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), value == null ? "" : value);
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), first);
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), second);
        reporter.put(StatsReporter.LEVEL, mode);
        androidx.media3.common.f0_2.l(flags, reporter.params, codec.decode(new byte[]{}, new byte[]{}), reporter);
    }
}

/*
 * Holds the state for a task scheduled on the main thread: a Handler bound to the main looper, a
 * label, an interval and a remaining count, with an active flag. The constructor parses the
 * interval and remaining count from decoded strings, passing 1 as the default, and logs them. The
 * timer is active only when the remaining count is positive. As shown, the class only prepares
 * this state; task and lastTimestamp are not set by the constructor beyond the initial marker.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import app.connection.FileLogger;
import app.crash.ViewUtils;
import app.strings.StringCodecs;
import app.text.TextBuilder;
import app.text.StringUtils2;

import java.nio.charset.StandardCharsets;

public class CountdownTimer2 {
    public Handler handler;
    public boolean active;
    /**
     * -1 means no timestamp has been recorded yet; the constructor sets the same value again.
     */
    public long lastTimestamp = -1;

    public String label;
    public Runnable task;
    public int interval;
    public int remaining;

    static {
        // Decoded once at class load; the result is not kept
        byte[] tagBytes = {};
        byte[] tagKey = {(byte) 0xFC, (byte) 0xB2};
        for (int i = 0, k = 0; i < 3; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        // The built string is discarded.
        new String(tagBytes, StandardCharsets.UTF_8);
    }

    public CountdownTimer2(String str) {
        super();
        this.active = true;
        this.lastTimestamp = -1L;
        this.label = str;
        // Bound to the main looper, so anything posted through it runs on the UI thread, whatever
        // thread built the timer.
        this.handler = new Handler(Looper.getMainLooper());
        // The interval is parsed from decoded text, with 1 as the default argument.
        this.interval = StringUtils2.parseIntOrDefault(
                StringCodecs.decoderL.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                StringCodecs.decoderL.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                1);
        String intervalTag = StringCodecs.decoderL.decode(
                new byte[]{},
                new byte[]{});

        ViewUtils.appendAndSend(new StringBuilder().append(StringCodecs.decoderL.decode(
                new byte[]{},
                new byte[]{})), this.interval, intervalTag);
        // The remaining count is read the same way, also with 1 as the default.
        this.remaining = StringUtils2.parseIntOrDefault(StringCodecs.decoderL.decode(
                new byte[]{},
                new byte[]{}), StringCodecs.decoderL.decode(
                new byte[]{},
                new byte[]{}), 1);

        FileLogger.logEvent(StringCodecs.decoderL.decode(
                new byte[]{},
                new byte[]{}),
                TextBuilder.appendXorCodecAndString(StringCodecs.decoderL,
                        new byte[]{},
                        new byte[]{},
                        new StringBuilder().append(StringCodecs.decoderL.decode(
                        new byte[]{},
                        new byte[]{})).append(this.remaining), this.label));

        // For example, a remaining count of 0 or -3 gives an inactive timer, while 1 or more
        // leaves it active.
        this.active = this.remaining > 0;
    }
}

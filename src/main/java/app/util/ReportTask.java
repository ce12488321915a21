/*
 * Builds and sends a single stats event. run returns early when the event name is empty. Otherwise
 * it fills a payload with the name, the optional extra value, the StatsReporter session id, the
 * constants 1 and 8 and the event type, and sends it encoded by StatsReporter.encode(payload, 1).
 * Unlike ItemReportTask, it has no deduplication and no pending-report threshold.
 */
package app.util;

import app.codec.CodecHolder;
import android.text.TextUtils;

import codec.StringDecoder;

import java.util.HashMap;

public class ReportTask implements Runnable {
    public final String eventName;
    public final String extraValue;
    public final int eventType;

    public ReportTask(String eventName, String extraValue, int eventType) {
        this.eventName = eventName;
        this.extraValue = extraValue;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        String tag = StatsReporter.tag;
        StringDecoder decoder = CodecHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        HashMap<String, Object> payload = new HashMap<>();
        // When extraValue is null or empty its entry is left out entirely, not stored as null.
        if (!TextUtils.isEmpty(extraValue)) {
            payload.put(decoder.decode(new byte[]{}, new byte[]{}), extraValue);
        }
        payload.put(decoder.decode(new byte[]{}, new byte[]{}), eventName);
        payload.put(decoder.decode(new byte[]{}, new byte[]{}), StatsReporter.getSessionId());
        payload.put(decoder.decode(new byte[]{}, new byte[]{}), 1);
        payload.put(decoder.decode(new byte[]{}, new byte[]{}), 8);
        payload.put(decoder.decode(new byte[]{}, new byte[]{}), eventType);

        StatsReporter.send(StatsReporter.encode(payload, 1), 1);
    }
}

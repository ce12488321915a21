/*
 * Sends one metrics event holding an event id, an integer value and an extra string, and does so
 * only while AppManager.session is set. The report name and every key name come from codec.decode.
 */
package app.core3;

import app.stream.MetricsReporter;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

import app.text.TextBuilder;

// 统计上报任务
public final class StatsReportTask implements Runnable {
    public final int eventId;
    public final int value;
    public final String extra;

    public StatsReportTask(int eventId, int value, String extra) {
        this.eventId = eventId;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // With no session, nothing is built or sent.
        if (AppManager.session != null) {
            byte[] nameBytes = {};
            XorCodec codec = ChatUtils.codec;
            MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(nameBytes, new byte[]{}));
            String eventKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(eventKey, Integer.valueOf(eventId));
            String valueKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(valueKey, Integer.valueOf(value));
            String extraKey = codec.decode(new byte[]{}, new byte[]{});
            // The extra text is joined after an empty string, and a null result is sent as "".
            String text = TextBuilder.concatStrings("", extra);
            reporter.putString(extraKey, text != null ? text : "");
            reporter.send();
        }
    }
}

package app.remote2;

import app.data.GiftEventRecord;
import app.stream.MetricsReporter;

/**
 * Sends the gift panel's events through the app's metrics channel.
 */
public class GiftEventReporter {
    public static final GiftEventReporter INSTANCE = new GiftEventReporter();
    public static final String EVENT = "gift_panel_event";

    /**
     * @param send    hand the record to the server
     * @param collect keep the record with the collected ones
     */
    public void report(boolean send, boolean collect, GiftEventRecord record) {
        if (record == null) {
            return;
        }
        MetricsReporter reporter = new MetricsReporter(EVENT, collect, send);
        reporter.put("status", record.status);
        reporter.put("action", record.action);
        reporter.put("source", record.source);
        reporter.put("label_id", record.labelId);
        reporter.put("target_name", record.targetName);
        reporter.put("scene_type", record.sceneType);
        reporter.put("user_id", record.userId);
        reporter.put("coin_balance", record.coinBalance);
        reporter.put("user_level", record.userLevel);
        reporter.send();
    }
}

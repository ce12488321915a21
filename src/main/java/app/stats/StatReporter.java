package app.stats;

import app.stream.MetricsReporter;

/**
 * Sends the statistics records of a live room: the heartbeat that a room sends while it is open,
 * and the entries that a panel reports when it opens.
 */
public class StatReporter {

    public static class Holder {
        public static final StatReporter INSTANCE = new StatReporter();
    }

    /** One record of the event, for the user in the room that source names. */
    public void report(String userId, String event, int source, Object extra) {
        MetricsReporter reporter = MetricsReporter.newSendOnly(event);
        reporter.put("user_id", userId);
        reporter.put("source", source);
        reporter.put("extra", extra);
        reporter.send();
    }

    /** One entry of a panel under the event's name: its type and action. */
    public static void report(String event, int type, int action, String extra) {
        MetricsReporter reporter = MetricsReporter.newSendOnly(event);
        reporter.put("type", type);
        reporter.put("action", action);
        reporter.put("extra", extra);
        reporter.send();
    }
}

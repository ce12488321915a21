package app.core;

import app.stream.MetricsReporter;
import app.util.StatsReporter;

/**
 * The app-level event log: numbered events with an extra text, and the launch-source records
 * (how the app was entered, from where, and a flag).
 */
public class EventLogger {

    public static void logEvent(int eventId, String extra) {
        StatsReporter.logEvent(eventId, extra);
    }

    public void logEvent(int category, int source, int flag) {
        MetricsReporter reporter = MetricsReporter.newSendOnly("launch_source");
        reporter.put("category", category);
        reporter.put("source", source);
        reporter.put("flag", flag);
        reporter.send();
    }
}

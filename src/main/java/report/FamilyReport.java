package report;

import app.util.StatsReporter;

/** The family and live-room events: a numbered event, or a named one with one parameter. */
public class FamilyReport {

    public static void reportEvent(int eventId, String extra) {
        StatsReporter.reportEvent(eventId, extra);
    }

    // Sends the event with its parameter: the key names the parameter, the value is its value
    public static void report(String event, String module, String key, String value) {
        EventReport.create(event).put("module", module).put(key, value).send();
    }
}

package app.remote2;

import app.data.ExtraInfo;
import app.stream.MetricsReporter;

/**
 * Sends the details of a sent gift, held in an ExtraInfo, through the app's metrics channel.
 */
public class StatsReporter {
    public static final StatsReporter instance = new StatsReporter();
    public static final String EVENT = "gift_send_event";

    /**
     * @param send    hand the record to the server
     * @param collect keep the record with the collected ones
     */
    public void report(boolean send, boolean collect, ExtraInfo info) {
        if (info == null) {
            return;
        }
        MetricsReporter reporter = new MetricsReporter(EVENT, collect, send);
        reporter.put("heading", info.heading);
        reporter.put("timestamp", info.timestamp);
        reporter.put("author", info.author);
        reporter.put("cover", info.cover);
        reporter.put("path", info.path);
        reporter.put("level", info.level);
        reporter.put("file_size", info.fileSize);
        reporter.send();
    }
}

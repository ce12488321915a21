package app.stats;

import app.stream.MetricsReporter;

/**
 * Reports a gift sent from the full-screen gift panel.
 */
public class GiftStats {
    public static final String EVENT = "gift_send";

    public static void report(String targetId, String targetName, String source, String extraId,
                              boolean sameTarget, int giftId, int price) {
        MetricsReporter reporter = MetricsReporter.newSendOnly(EVENT);
        reporter.put("target_id", ReportSender.emptyIfNull(targetId));
        reporter.put("target_name", ReportSender.emptyIfNull(targetName));
        reporter.put("source", ReportSender.emptyIfNull(source));
        reporter.put("extra_id", ReportSender.emptyIfNull(extraId));
        reporter.put("same_target", sameTarget ? 1 : 0);
        reporter.put("gift_id", giftId);
        reporter.put("price", price);
        reporter.send();
    }
}

package app.remote2;

import app.giftreport.GiftInfo;
import app.stream.MetricsReporter;

/**
 * Sends the gift panel's target events through the app's metrics channel.
 */
public class RemoteReporter {

    /**
     * @param send    hand the record to the server
     * @param collect keep the record with the collected ones
     */
    public static void report(boolean send, boolean collect, GiftInfo info) {
        if (info == null) {
            return;
        }
        MetricsReporter reporter = new MetricsReporter(GiftEventReporter.EVENT, collect, send);
        reporter.put("quantity", info.quantity);
        reporter.put("value", info.value);
        reporter.put("price", info.price);
        reporter.put("link_id", info.linkId);
        reporter.put("expires_at", info.expiresAt);
        reporter.put("address", info.address);
        reporter.put("status", info.status);
        reporter.put("spender_level", info.spenderLevel);
        reporter.send();
    }
}

package util;

import app.util.StatsReporter;

/** The live room's reports: a chat message sent, the gift totals logged and a share handed to another app. */
public class LiveReporter {

    public static void reportChat(String roomId, int source) {
        StatsReporter.report("live_chat", roomId, String.valueOf(source));
    }

    public static void logGift(String text) {
        StatsReporter.report("live_gift", "log", text);
    }

    public static void reportShare(String channel, String action) {
        StatsReporter.report("live_share", channel, action);
    }
}

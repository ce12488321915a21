package tracking;

import app.util.StatsReporter;

/** Reports the taps on a rank list: page, action, the selected uid and the viewer's uid. */
public final class RankTracker {
    private RankTracker() {
    }

    public static void report(int page, int action, String targetUid, String uid, int extra) {
        StatsReporter.reportClick(action, page + "," + targetUid + "," + uid + "," + extra);
    }
}

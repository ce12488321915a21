package app.track;

import stats.ReportRecorder;

/**
 * Reports a user action on a page, as ReportRecorder's type and code.
 */
public class ActionTracker {

    public static void track(int page, int action) {
        ReportRecorder.report(page, action, 0, 0);
    }
}

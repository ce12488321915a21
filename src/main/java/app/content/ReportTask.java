/*
 * Runnable that passes its stored profile to AnalyticsReporter.reportUserInfo, so the report can
 * run on another thread or executor.
 */
package app.content;

import app.session.UserProfile;

public class ReportTask implements Runnable {
    public final UserProfile user;

    public ReportTask(UserProfile user) {
        this.user = user;
    }

    @Override
    public void run() {
        AnalyticsReporter.reportUserInfo(user);
    }
}

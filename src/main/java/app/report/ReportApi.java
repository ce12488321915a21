package app.report;

import app.session.UserManager;
import app.stream.MetricsReporter;

/** Sends one room action report: the target, the action type and result, and an extra text. */
public final class ReportApi {
    public static final String ENDPOINT = "room_action";

    public static void report(String targetId, int type, int result, String extra) {
        MetricsReporter reporter = MetricsReporter.newSendOnly(ENDPOINT);
        reporter.addParam("target_id", targetId == null ? "" : targetId);
        reporter.addParam("type", type);
        reporter.addParam("result", result);
        reporter.addParam("extra", extra == null ? "" : extra);
        String token = UserManager.instance.getToken();
        reporter.addParam("uid", token == null ? "" : token);
        reporter.send();
    }
}

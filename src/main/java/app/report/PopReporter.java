package app.report;

import app.stream.MetricsReporter;

/** Reports a click in a pop-up: which button, the pop-up's kind and place, its page and the user. */
public final class PopReporter {
    public static final String ENDPOINT = "pop_click";

    public static void reportPopClick(int button, int kind, int position, String url, String userId) {
        MetricsReporter reporter = MetricsReporter.newSendOnly(ENDPOINT);
        reporter.addParam("button", button);
        reporter.addParam("kind", kind);
        reporter.addParam("position", position);
        reporter.addParam("url", url == null ? "" : url);
        reporter.addParam("uid", userId == null ? "" : userId);
        reporter.send();
    }
}

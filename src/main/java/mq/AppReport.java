package mq;

import analytics.Analytics;

/**
 * Reports a step of the login flow and its result to the app's event tracking.
 */
public final class AppReport {

    private AppReport() {
    }

    public static void report(int step, int result) {
        Analytics.report(step, String.valueOf(result));
    }
}

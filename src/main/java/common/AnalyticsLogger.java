package common;

import android.os.Bundle;

import analytics.Analytics;

import java.util.Map;

/**
 * Logs a named event with its parameters to the app's event tracking; channels says which
 * trackers the event is meant for.
 */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    public static void log(int channels, String eventName, Map<String, ?> params, Bundle bundle) {
        StringBuilder detail = new StringBuilder(eventName == null ? "" : eventName);
        if (params != null) {
            detail.append(' ').append(params);
        }
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                detail.append(' ').append(key).append('=').append(bundle.get(key));
            }
        }
        Analytics.report(channels, detail.toString());
    }
}

package analytics;

import java.util.Map;

/**
 * Sends one named event with its parameters to the app's analytics; the reporter's listener is
 * used through it.
 */
public interface AnalyticsTracker {

    void trackEvent(String eventName, Map<String, String> params, boolean realtime, boolean withUser, boolean once);
}

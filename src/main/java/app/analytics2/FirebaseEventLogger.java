/*
 * Forwards events from the callback registry to Firebase Analytics, creating the FirebaseAnalytics
 * instance on the first event from AppManager.application.
 */
package app.analytics2;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import app.util.CallbackRegistry;

import app.core3.AppManager;

public class FirebaseEventLogger implements CallbackRegistry.Listener {
    public FirebaseAnalytics analytics;

    @Override
    public void onEvent(String eventName, Map<String, Object> params, Bundle flags) {
        // Runs once per logger; later events reuse the stored instance.
        if (this.analytics == null) {
            this.analytics = FirebaseAnalytics.getInstance(AppManager.application);
        }
        // Only the flags bundle is sent to Firebase; a null bundle becomes an empty one so the
        // event name is still logged.
        Bundle bundle = flags == null ? new Bundle() : flags;
        this.analytics.logEvent(eventName, bundle);
    }
}

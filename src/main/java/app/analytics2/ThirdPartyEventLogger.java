/*
 * Posts registry events to the AttributionManager singleton, with the application context, the
 * event name and the parameter map; the flags bundle is not passed on.
 */
package app.analytics2;

import android.os.Bundle;

import java.util.Map;

import app.navigation.SessionManager;

import app.util.AttributionManager;
import app.util.CallbackRegistry;

import gender.AnalyticsHolder;

import app.core3.AppManager;

import app.bootstrap.modules.ActivityNavigator;

import java.util.Objects;

public class ThirdPartyEventLogger implements CallbackRegistry.Listener {
    @Override
    public void onEvent(String eventName, Map<String, Object> params, Bundle flags) {
        AnalyticsHolder tracker = SessionManager.getInstance().tracker;
        AppManager.application.getApplicationContext();
        // Throws if the session tracker is null, and in that case the event is not posted.
        Objects.requireNonNull((ActivityNavigator) tracker);
        AttributionManager.getInstance()
                .postEvent(AppManager.application.getApplicationContext(), eventName, params);
    }
}

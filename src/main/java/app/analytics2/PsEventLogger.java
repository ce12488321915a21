/*
 * Passes every event from the callback registry to SdkFacade.impl.logEvent, with its name,
 * parameter map and flags bundle unchanged.
 */
package app.analytics2;

import android.os.Bundle;

import java.util.Map;

import app.util.CallbackRegistry;

import app.host.SdkFacade;

public class PsEventLogger implements CallbackRegistry.Listener {
    @Override
    public void onEvent(String eventName, Map<String, Object> params, Bundle flags) {
        SdkFacade.impl.logEvent(eventName, params, flags);
    }
}

/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.sdk;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The SDK settings, all at their defaults: nothing is muted, logged verbosely or debugged. */
public class AppLovinSdkSettings {

    public boolean isMuted() {
        return false;
    }

    public boolean isVerboseLoggingEnabled() {
        return false;
    }

    public boolean isCreativeDebuggerEnabled() {
        return false;
    }

    public List<String> getInitializationAdUnitIds() {
        return Collections.emptyList();
    }

    public Map<String, String> getExtraParameters() {
        return Collections.emptyMap();
    }
}

/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.cache;

/** More settings of the SDK, at their defaults. */
public final class SettingKeys {

    public static final SettingKey<Boolean> debugModeKey = new SettingKey<>("debug_mode", Boolean.FALSE);
    public static final SettingKey<String> labelStringKey = new SettingKey<>("postback_labels", "");
    public static final SettingKey<Long> signalCollectionTimeoutKey = new SettingKey<>("signal_collection_timeout_ms", 10000L);
    public static final SettingKey<Boolean> vibrationEnabledKey = new SettingKey<>("vibration_enabled", Boolean.FALSE);

    private SettingKeys() {
    }
}

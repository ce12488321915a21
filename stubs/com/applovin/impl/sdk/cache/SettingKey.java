/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.cache;

/** A setting of the SDK: its name and the value it has until the ad server sends another. */
public class SettingKey<T> {

    public static final SettingKey<Boolean> signalCacheEnabledKey = new SettingKey<>("signal_cache_enabled", Boolean.FALSE);
    public static final SettingKey<Boolean> mainThreadCollectionEnabledKey =
            new SettingKey<>("main_thread_collection_enabled", Boolean.FALSE);

    private final String name;
    private final T defaultValue;

    public SettingKey(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public T getDefaultValue() {
        return defaultValue;
    }
}

package app.config;

import app.callback7.ResultCallback;
import app.home.tab.ConfigHolder;

/** Takes the cloud config that the remote loader fetched into the cache. */
public class ConfigObserver implements ResultCallback {
    public final ConfigCache cache;

    public ConfigObserver(ConfigCache cache) {
        this.cache = cache;
    }

    @Override
    public void onResult(ConfigHolder configHolder) {
        if (configHolder != null && configHolder.primary instanceof String) {
            cache.parseJsonEntries((String) configHolder.primary);
            cache.loaded = true;
        }
    }
}

package app.config;

import app.callback7.ResultCallback;
import app.home.tab.ConfigHolder;

/** Takes the cloud config that the file updater read from the saved copy into the cache. */
public class ConfigListener implements ResultCallback {
    public final ConfigCache cache;

    public ConfigListener(ConfigCache cache) {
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

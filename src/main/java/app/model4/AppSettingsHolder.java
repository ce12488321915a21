/*
 * Holds process-wide settings, country data, a token and a country code in one lazily created
 * shared instance.
 */
package app.model4;

import app.core3.AppManager;
import app.session.UserManager;
import app.support2.Preferences;

public class AppSettingsHolder {

    public static AppSettingsHolder instance;

    public Settings2 settings;
    public CountryResponse countries;
    public String token;
    public String countryCode;

    /**
     * Creates the shared instance on first call; the second null check inside the class lock stops
     * two threads that both saw null from each building one.
     */
    public static AppSettingsHolder getInstance() {
        if (instance == null) {
            synchronized (AppSettingsHolder.class) {
                if (instance == null) {
                    instance = new AppSettingsHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null. When settings is unset, a fresh Settings2 is built on each call and not
     * stored, so changes made to it are lost.
     */
    public app.model4.AppSettingsHolder.Settings2 getSettings() {
        Settings2 current = settings;
        return current == null ? new Settings2() : current;
    }



    public static class Settings2 {
        /**
         * Runs on every Settings2 construction and reads a stored string keyed by the current
         * user's token, so AppManager.application and UserManager.instance must already be set.
         */
        public String endpoint = Preferences.getInstance(AppManager.application).getString(UserManager.instance.getToken());
        public int level;
        public int timeout;
        public int retries;
    }
}

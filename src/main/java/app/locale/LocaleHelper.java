package app.locale;

import app.util.DeviceChecks;

/** The region settings the server hands out; isLevelLimitOn tells whether profiles below the minimum level are limited. */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    public static boolean isLevelLimitOn() {
        return DeviceChecks.query(DeviceChecks.CONFIG_SECTION, "level_limit_on", 0) == 1;
    }
}

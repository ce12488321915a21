package app.content;

import org.json.JSONObject;

/**
 * The app version info that the config sends: which version of the home page to show.
 */
public class AppVersion {

    public int version;

    public static AppVersion parse(JSONObject json) {
        AppVersion appVersion = new AppVersion();
        if (json != null) {
            appVersion.version = json.optInt("version");
        }
        return appVersion;
    }
}

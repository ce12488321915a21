package config;

import app.core3.AppManager;

public class AppConfig {

    public static final String TAG = "AppConfig";

    /** The key the server knows the app by: its package name. */
    public static String getAppKey() {
        return AppManager.application.getPackageName();
    }
}

package app.share3;

import app.checklist.UrlConfig;

/**
 * The server address the app's H5 and share links are built on.
 */
public final class HostConfig {
    private HostConfig() {
    }

    public static String getBaseUrl() {
        return UrlConfig.getBaseUrl();
    }
}

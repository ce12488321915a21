package app.env;

import app.checklist.UrlConfig;
import app.dialog15.DebugFlags;

// The server environment in use: its base url and the label that names it.
public class EnvConfig {
    public static final String LABEL_TEST = "test";
    public static final String LABEL_RELEASE = "release";

    public static final String base = DebugFlags.isTestEnv ? UrlConfig.testBaseUrl : UrlConfig.baseUrl;
    public static final String label = DebugFlags.isTestEnv ? LABEL_TEST : LABEL_RELEASE;
}

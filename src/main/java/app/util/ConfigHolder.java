/*
 * Holds a static slot for one instance of an app-session type that has no behavior of its own.
 */
package app.util;

import app.core3.AppManager;

public class ConfigHolder implements AppManager.AppSession {
    public static ConfigHolder instance;
}

/*
 * Holds one process-wide AppContext, created lazily on first getInstance call and then shared. Its
 * settings and session fields start null and are filled in by callers.
 */
package app.settings;

import app.model13.SsoIntentHelper;

public class AppContext {

    /**
     * volatile is what makes the double-checked locking in getInstance work: a thread that sees a
     * non-null reference also sees a fully built object.
     */
    public static volatile AppContext instance;
    public boolean initialized = false;

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                // Checked again inside the lock so that two threads racing past the first check
                // build only one instance.
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    public ServiceConfig settings;
    public SsoIntentHelper session;
}

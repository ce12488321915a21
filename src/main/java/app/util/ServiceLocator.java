package app.util;

import app.navigation.ActivityHelper;

/** Hands the app's screen launcher to the modules that open pages; made on first use. */
public class ServiceLocator {
    private static volatile ServiceLocator instance;

    public ActivityHelper service = ActivityLauncher.getInstance();

    public static ServiceLocator getInstance() {
        return getInstanceLazyIfNeeded();
    }

    public static ServiceLocator getInstanceLazyIfNeeded() {
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    instance = new ServiceLocator();
                }
            }
        }
        return instance;
    }
}

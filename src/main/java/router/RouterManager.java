package router;

import app.ui14.AppRouter;

/** Hands the app's page router to the modules that open pages; made on first use. */
public class RouterManager {
    private static RouterManager instance;

    public final AppRouter router = new AppRouter();

    public static synchronized RouterManager getInstance() {
        if (instance == null) {
            instance = new RouterManager();
        }
        return instance;
    }
}

package appcontext;

import android.app.Application;
import android.content.Context;

import app.core3.AppManager;

/**
 * Short access to the running application. The fields are read from AppManager when this class
 * is first used, which is after the application has started.
 */
public final class App {

    public static final Application application = AppManager.application;
    public static final Context context = application == null ? null : application.getApplicationContext();

    private App() {
    }

    public static Context getContext() {
        return AppManager.getAppContext();
    }
}

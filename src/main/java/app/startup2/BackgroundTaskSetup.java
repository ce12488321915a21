package app.startup2;

import android.app.Application;
import android.os.Build;

import app.tasks.TimedTask;
import ixvaren.MonitorInitializer;

/**
 * Startup task of the second stage that sets up the app's background monitoring: it starts the ANR
 * monitor, whose work runs off the main thread. The monitor needs Android 6.0 or later.
 */
public class BackgroundTaskSetup extends TimedTask {
    public final Application application;

    public BackgroundTaskSetup(Application application) {
        this.application = application;
    }

    @Override
    public void execute() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MonitorInitializer.initAsync(application);
        }
    }
}

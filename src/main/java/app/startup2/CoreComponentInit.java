package app.startup2;

import android.app.Application;

import androidx.annotation.NonNull;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.tasks.TimedTask;

/**
 * Startup task that registers the app's core service with AppManager, which the pages, bridges and
 * dialogs read through AppManager.service.
 */
public class CoreComponentInit extends TimedTask {

    public CoreComponentInit(@NonNull Application application) {
        this.name = "CoreComponentInit";
    }

    @Override
    public void execute() {
        AppManager.service = AppServiceImpl.getInstance();
    }
}

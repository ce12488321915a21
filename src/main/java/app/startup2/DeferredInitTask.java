package app.startup2;

import android.app.Application;

import androidx.annotation.NonNull;

import app.async.MainHandler;
import app.network.ReportHelper;

/**
 * First-stage work deferred to the secondary thread: hands the application and the main handler
 * to ReportHelper and loads the package's version info that its reports carry.
 */
public class DeferredInitTask implements Runnable {
    @NonNull
    public final Application app;

    public DeferredInitTask(@NonNull Application application) {
        this.app = application;
    }

    @Override
    public void run() {
        ReportHelper.application = app;
        ReportHelper.mainHandler = MainHandler.getHandler();
        ReportHelper.loadPackageInfo();
    }
}

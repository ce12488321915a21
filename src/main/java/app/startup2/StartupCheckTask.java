package app.startup2;

import android.app.Application;

import androidx.annotation.NonNull;

import app.connection.FileLogger;
import app.util.DeviceChecks;

/**
 * Checks at startup whether the device counts as a safe environment and records the result in the
 * startup log.
 */
public class StartupCheckTask implements Runnable {
    @NonNull
    public final Application app;

    public StartupCheckTask(@NonNull Application application) {
        this.app = application;
    }

    @Override
    public void run() {
        FileLogger.logEvent(DeviceChecks.TAG, "safeEnvironment=" + DeviceChecks.isSafeEnvironment());
    }
}

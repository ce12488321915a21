/*
 * Callback run when the splash screen's pending work finishes. It hands the stats task to the
 * background executor, sets up the splash content, and on API 33 or above asks for the fallback
 * permission set with request code 10.
 */
package app.live.ui3;

import android.os.Handler;

import androidx.core.app.ActivityCompat;

import app.async.AsyncExecutors;
import app.checklist.AppStats;
import app.dialog6.PermissionHelper;
import app.main.SplashActivity;
import app.share3.ErrorReporter;
import app.async.MainHandler;
import app.util.PermissionUtils;

import java.util.Objects;

/**
 * Runs the stats task, sets up the splash content and, when the permission helper
 * says so, requests the fallback permissions.
 */
public final class PermissionRequestRunnable implements ErrorReporter.Callback2 {
    public final SplashActivity activity;

    public PermissionRequestRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        final SplashActivity host = activity;
        String unused = SplashActivity.logTag;
        // Fails right away with a NullPointerException if the activity reference is null, before
        // any work starts.
        Objects.requireNonNull(host);

        AppStats appStats = AppStats.instance;
        Handler mainHandler = MainHandler.getHandler();
        // The stats task runs on the executor, so content setup does not wait for it.
        AsyncExecutors.execute(appStats);
        host.setupContent();
        if (PermissionHelper.isApi33OrAbove()) {
            // Request code 10 lets the activity tell this request apart in its permission result
            // callback.
            ActivityCompat.requestPermissions(host, PermissionUtils.permissionsFallback, 10);
        }
    }
}

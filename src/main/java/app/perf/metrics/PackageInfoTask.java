/*
 * Fills the static AppInfo package name and version code, skipping each field that is already set.
 * A failed package lookup leaves versionCode at 0, so a later run retries the lookup.
 */
package app.perf.metrics;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class PackageInfoTask implements Runnable {
    public final Application application;

    public PackageInfoTask(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(AppInfo.packageName)) {
            AppInfo.packageName = application.getPackageName();
        }
        if (0L == AppInfo.versionCode) {
            try {
                // Looks up this app's own package with no extra flags; only versionCode is taken
                // from the result.
                PackageInfo packageInfo = application.getPackageManager().getPackageInfo(AppInfo.packageName, 0);
                AppInfo.versionCode = packageInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

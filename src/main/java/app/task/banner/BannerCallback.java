/*
 * Handles the banner reply. When the JSON parses with non-null data, it caches the JSON to the
 * banner file and refreshes BannerManager.banner, unless the preferences already hold the current
 * token. It then posts message 1 with the data to the manager's main-thread handler. The
 * requesting flag is cleared on every path, failures included.
 */
package app.task.banner;

import android.text.TextUtils;

import app.core3.AppManager;

import app.fileutil.FileUtils;

import app.media2.ResultCallback;

import app.session.UserManager;

import app.support2.Preferences;

import banner.task.BannerManager;

import com.galvatix.tasksystem.banner.BannerData;

public class BannerCallback implements ResultCallback {

    public final TaskManager2 manager;

    public BannerCallback(TaskManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, Object result) {
        String json;
        if (code == 1 && !TextUtils.isEmpty((json = (String) result))) {
            BannerData bannerData = BannerData.parse(json);
            if (bannerData != null && bannerData.data != null) {
                // Caching is skipped when the preferences contain the current token as a key.
                if (!Preferences.getInstance(AppManager.getAppContext()).contains(UserManager.instance.getToken())) {
                    BannerManager bannerManager = BannerManager.getInstance();
                    FileUtils.writeStringToFile(json, bannerManager.getBannerFilePath());
                    if (!TextUtils.isEmpty(json)) {
                        bannerManager.banner = BannerData.parse(json);
                    }
                }

                manager.handler.obtainMessage(1, bannerData).sendToTarget();
            }

        }
        // Runs on success and failure alike, so a failed reply can't leave the flag stuck at true.
        manager.requesting.compareAndSet(true, false);
    }
}

package resupdate;

import java.io.File;
import java.util.concurrent.Future;

import app.core3.AppManager;
import download.DownloadRequest;
import download.Downloader;
import spstore.SpStore;

/**
 * Keeps the app's downloaded resource pack up to date: a new pack's address, once its download
 * has finished, is stored as the one the pack came from.
 */
public class ResourceUpdater {
    public static final String TAG = "ResourceUpdater";

    public Future<?> currentTask;

    public final Downloader.Listener downloadListener = new Downloader.Listener() {
        @Override
        public void onComplete(DownloadRequest request, File file) {
            SpStore.get(AppManager.getAppContext()).putString(SpStore.KEY_RES_URL, request.url);
        }

        @Override
        public void onFailed(DownloadRequest request, Exception error) {
            if (error != null) {
                error.printStackTrace();
            }
        }
    };

    public static String getSaveDir() {
        return new File(AppManager.getAppContext().getFilesDir(), "resources").getAbsolutePath();
    }
}

/*
 * Clears the app's caches when a settings item is clicked. It shows the activity's loading state,
 * gathers directory paths from a CacheCleaner and the CacheManager singleton, and posts a
 * BatchDispatchTask holding the cleaner, the paths and a listener to the primary handler. That
 * listener dismisses loading and shows a toast on the activity's main handler when a result
 * arrives. The CacheManager path list, StoragePaths.cacheDir and the WebView cache are cleared
 * during the click itself.
 */
package app.main;

import android.view.View;
import android.webkit.WebView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.download2.CacheManager;
import app.media2.ResultCallback;
import app.event.StoragePaths;
import app.text.FileUtils;
import app.util.BatchDispatchTask;
import app.util.CacheCleaner;
import app.util.CryptoTables;
import app.util3.HandlerThreads;
import app.util3.ToastUtils;

public class CacheClearClickListener implements View.OnClickListener {
    public final AccountSettingsActivity activity;

    public CacheClearClickListener(final AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.activity.showLoading();
        CryptoTables.tableI.decode(new byte[]{4}, new byte[]{});
        CryptoTables.tableI.decode(new byte[]{}, new byte[]{});

        System.currentTimeMillis();
        CacheCleaner cleaner = new CacheCleaner();
        // The result may arrive off the main thread, so the UI work is posted to the activity's
        // main handler; statusCode and data are ignored, so the same toast appears for every
        // outcome.
        ResultCallback listener = new ResultCallback() {
            @Override
            public void onResult(int statusCode, Object data) {
                activity.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissLoading();
                        ToastUtils.showToast(AppManager.application , R.string.bjf, 0);
                    }
                });
            }
        };

        // Each path joins a CacheCleaner base directory with a decoded suffix; the order of the
        // adds is the order the task receives them.
        String data = "" + cleaner.dataDir + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        String databases = "" + cleaner.archivePath + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(databases); paths.add(data);
        String cacheDir = "" + cleaner.cacheDir + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        paths.add(cleaner.storagePath + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        paths.add(cacheDir);
        String cacheDirSuffix = "" + cleaner.dataDir + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        paths.add(cleaner.archivePath + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        paths.add(cacheDirSuffix);
        String fileDir = "" + cleaner.dataDir + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        String cacheDir2 = "" + cleaner.archivePath + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        paths.add(fileDir); paths.add(cacheDir2);

        CacheManager cm = CacheManager.Holder.INSTANCE;
        // getSubDir is called once with false and once with true for each decoded name, and both
        // results are queued.
        String videoFraPath = cm.getSubDir(ChatUtils.decoderE.decode( new byte[]{}, new byte[]{}) , false);
        String videoAudioPath = cm.getSubDir(ChatUtils.decoderE.decode( new byte[]{}, new byte[]{}) , true);
        paths.add(videoFraPath);
        paths.add(videoAudioPath);

        videoFraPath = cm.getSubDir(ChatUtils.decoderE.decode( new byte[]{}, new byte[]{}) , false);
        videoAudioPath = cm.getSubDir(ChatUtils.decoderE.decode( new byte[]{}, new byte[]{}) , true);

        paths.add(videoFraPath);
        paths.add(videoAudioPath);


        // These two clean-ups are called on the click thread before the batch is posted, while the
        // loading state is showing.
        cm.localPaths.clear();
        FileUtils.cleanCache(StoragePaths.cacheDir, true);


        if (paths.size() != 0) {
            HandlerThreads.getPrimaryHandler().post(new BatchDispatchTask(cleaner, paths, listener));
        }
        // A WebView built from the application context is used only to call clearCache; passing
        // true also removes the cached files on disk.
        WebView webView = new WebView(activity.getApplicationContext());
        webView.clearCache(true);
        CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
        System.currentTimeMillis();


        // Records the click as event 8 for the activity, then reports the view click to the
        // Sensors Data helper.
        activity.reportEvent(8);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

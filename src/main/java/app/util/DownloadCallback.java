/*
 * Handles a download event for a single URL. When the entry can resume, it saves the video at that
 * URL to the gallery and shows a toast chosen by the result code. A finished entry that cannot
 * resume gets the second toast, and any other state is ignored. Each toast is posted through
 * MainHandler rather than shown directly.
 */
package app.util;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.core3.AppManager;
import app.download2.DownloadEntry;
import app.download2.EventListener;
import app.crop2.CropHelper;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class DownloadCallback implements EventListener {
    public final String downloadUrl;

    public DownloadCallback(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onEvent(final DownloadEntry entry) {
        if (entry.canResume()) {
            CropHelper.saveVideoToGallery(AppManager.getAppContext().getApplicationContext(), this.downloadUrl, new ResultCallback() {
                @Override
                public void onResult(final int resultCode, final Object result) {
                    MainHandler.post2(new Runnable() {
                        @Override
                        public void run() {
                            // Only resultCode 1 shows the first message; any other code shows the
                            // same one as the finished case.
                            if (resultCode == 1) {
                                ToastUtils.showToast(AppManager.getAppContext().getApplicationContext(), R.string.iqo, 1);
                            } else {
                                ToastUtils.showToast(AppManager.getAppContext().getApplicationContext(), R.string.kki, 1);
                            }
                        }
                    });
                }
            });
        } else if (entry.isFinished()) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(AppManager.getAppContext().getApplicationContext(), R.string.kki, 1);
                }
            });
        }
    }
}

package app.util;

import android.graphics.Bitmap;

import app.async.MainHandler;
import app.core3.AppManager;
import app.crop2.CropHelper;
import app.util3.HandlerThreads;
import app.util3.ToastUtils;

import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

/** Saves a downloaded image to the gallery off the main thread, and tells the user whether it was saved. */
public class DefaultDownloadListener implements ImageUtils.ImageLoadCallback {

    @Override
    public void onImageLoaded(String imageUri, final Bitmap bitmap) {
        HandlerThreads.postPrimary(new Runnable() {
            @Override
            public void run() {
                final boolean saved = bitmap != null
                        && CropHelper.saveAvatarBitmap(AppManager.getAppContext().getApplicationContext(), bitmap);
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(AppManager.getAppContext().getApplicationContext(), saved ? R.string.iqo : R.string.kki, 1);
                    }
                });
            }
        });
    }
}

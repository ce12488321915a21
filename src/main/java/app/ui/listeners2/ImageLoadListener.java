/*
 * Load callback for the full-size image preview: the progress bar is hidden whether loading
 * succeeds or fails, and a failure also shows a toast from a string resource.
 */
package app.ui.listeners2;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.home2.ImagePreviewActivity;

import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

/** 大图预览加载状态监听器 */
public class ImageLoadListener implements ImageUtils.ImageLoadCallback {

    public final ImagePreviewActivity activity;

    public ImageLoadListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed(String url, View view, RefreshLayoutHelper reason) {
        activity.progressBar.setVisibility(View.GONE);
        // Only a fixed string resource is shown; the url and failure reason are not shown to the
        // user.
        activity.showToast(R.string.bnw);
    }

    @Override
    public void onLoadComplete(String url, View view, Bitmap bitmap) {
        // The bitmap is not applied here; this callback only clears the progress indicator.
        activity.progressBar.setVisibility(View.GONE);
    }
}

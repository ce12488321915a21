/*
 * Listener for a corner image load that hands the result back to the main thread. A failure posts
 * HideImageTask, and a non-null bitmap is transformed and posted in ShowBitmapTask.
 */
package app.ui13;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.async.MainHandler;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;

public class ImageLoadCallback implements ImageUtils.ImageLoadListener {

    @Override
    public void onLoadFailed(String url, View view, RefreshLayoutHelper reason) {
        MainHandler.post2(new HideImageTask(this));
    }

    @Override
    public void onLoadComplete(String url, View view, Bitmap bitmap) {
        // A null bitmap posts nothing, leaving the corner background as it was.
        if (bitmap == null) {
            return;
        }
        bitmap = LMBitmapHelper.transform(bitmap, 3);

        MainHandler.post2(new ShowBitmapTask(this, bitmap));
    }

    public final FeedItemHolder holder;

    public ImageLoadCallback(ChatAdapter by, FeedItemHolder holder) {
        this.holder = holder;
    }
}

/*
 * Listener for a hint image load. A failure hides the holder's hint view; a success posts
 * RetryBindTask on the adapter's handler 100 ms later, so the adapter calls tryLoadImage for the
 * same holder again.
 */
package app.ui13;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

public class ImageLoadRetryCallback implements ImageUtils.ImageLoadListener {

    @Override
    public void onLoadFailed(String imageUrl, View view, RefreshLayoutHelper failReason) {
        holder.hintView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadComplete(String url, View view, Bitmap bitmap) {
        // Nothing is scheduled when the holder's image URL has been cleared.
        if (holder.imageUrl == null) {
            return;
        }
        outer.handler.postDelayed(new RetryBindTask(this), 100);
    }

    public final ChatAdapter outer;
    public final FeedItemHolder holder;

    public ImageLoadRetryCallback(ChatAdapter by, FeedItemHolder holder) {
        this.outer = by;
        this.holder = holder;
    }
}

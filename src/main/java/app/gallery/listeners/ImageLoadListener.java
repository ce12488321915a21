/*
 * Receives async image-fetch results for a PhotoViewerFragment and shows a successfully loaded
 * bitmap in that fragment's photo view.
 */
package app.gallery.listeners;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.media.PhotoViewerFragment;

import com.beldetia.live.utils.classload.ImageUtils;

public class ImageLoadListener implements ImageUtils.AsyncImageFetcher {

    public final PhotoViewerFragment owner;

    public ImageLoadListener(PhotoViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Only the bitmap is used; the URI and view arguments are ignored.
        owner.photoView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
    }
}

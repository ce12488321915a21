/*
 * Wraps another ImageUtils.ImageSaveListener and passes each image-saved and save-failed callback
 * straight to it with the same arguments, adding no logic.
 */
package app.share3;

import android.graphics.Bitmap;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

import java.io.File;

public class ForwardingImageSaveListener implements ImageUtils.ImageSaveListener {
    /**
     * The target of every forwarded call; it is final, so it is set once in the constructor.
     */
    public final ImageUtils.ImageSaveListener delegate;

    public ForwardingImageSaveListener(ImageUtils.ImageSaveListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onImageSaved(String uri, Bitmap bitmap, File file) {
        delegate.onImageSaved(uri, bitmap, file);
    }

    @Override
    public void onImageSaveFailed(String uri, RefreshLayoutHelper adListResponse) {
        delegate.onImageSaveFailed(uri, adListResponse);
    }
}

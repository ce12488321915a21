/*
 * Wraps another ImageUtils.ImageLoadListener and passes each load-failed and load-success callback
 * straight to it with the same arguments, adding no logic.
 */
package app.share3;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

public class ForwardingImageStateListener implements ImageUtils.ImageLoadListener {
    /**
     * The target of every forwarded call; it is final, so it is set once in the constructor.
     */
    public final ImageUtils.ImageLoadListener delegate;

    public ForwardingImageStateListener(ImageUtils.ImageLoadListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLoadFailed(String uri, View view, RefreshLayoutHelper list) {
        delegate.onLoadFailed(uri, view, list);
    }

    @Override
    public void onLoadSuccess(String uri, View view, Bitmap bitmap) {
        delegate.onLoadSuccess(uri, view, bitmap);
    }
}

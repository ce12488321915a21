package app.live.ui3;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.main.LiveRoomActivity;

import com.beldetia.live.utils.classload.ImageUtils;

/**
 * Image loading listener that passes the loaded bitmap to the live room activity
 * while it is on its first show.
 */
public class ImageLoadListener2 implements ImageUtils.ImageLoadListener {
    public final AIEndLiveDialogCallback owner;

    public ImageLoadListener2(AIEndLiveDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onImageLoaded(String url, View targetView, Bitmap bitmap) {
        LiveRoomActivity a = owner.owner;
        if (a.isFirstShow) {
            a.setAiBitmap(bitmap);
        }
    }

    @Override
    public void onImageLoadFailed(String url, View targetView, RefreshLayoutHelper reason) {
    }
}

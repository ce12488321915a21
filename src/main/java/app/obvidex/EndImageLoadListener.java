/*
 * Listens for one image load for the watch-together end fragment. Failures are ignored. A loaded
 * bitmap is posted to the fragment's mainHandler as dispatch code 19, with this listener as the
 * target, so the follow-up runs there and not in the load callback.
 */
package app.obvidex;

import android.graphics.Bitmap;
import android.view.View;

import dispatch.DispatchRunnable;
import app.ads.query.RefreshLayoutHelper;
import com.beldetia.live.utils.classload.ImageUtils;
import com.melvono.fragment.WatchTogetherEndFragment;

public class EndImageLoadListener implements ImageUtils.ImageLoadListener {
    public final WatchTogetherEndFragment fragment;
    public EndImageLoadListener(WatchTogetherEndFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onLoadFailed(String str, View view, RefreshLayoutHelper refreshLayoutHelper) {
    }
    @Override
    public void onLoadComplete(String str, View view, final Bitmap bitmap) {
        fragment.mainHandler.post(new DispatchRunnable(this,bitmap,19));
    }
}

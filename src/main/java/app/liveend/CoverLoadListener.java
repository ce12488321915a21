/*
 * Forwards the outcome of a cover image load to NewUpLiveEndFragment.applyCover, passing the
 * loaded bitmap on success and null on failure, so the fragment is called either way.
 */
package app.liveend;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;
import com.beldetia.live.utils.classload.ImageUtils;

public class CoverLoadListener implements ImageUtils.ImageLoadListener {
    public final NewUpLiveEndFragment fragment;

    public CoverLoadListener(NewUpLiveEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFailed(String imageUrl, View view, RefreshLayoutHelper failReason) {
        // The failure reason is not passed on; applyCover sees only the null bitmap.
        NewUpLiveEndFragment.applyCover(this.fragment, null);
    }

    @Override
    public void onLoadComplete(String imageUrl, View view, Bitmap loadedImage) {
        NewUpLiveEndFragment.applyCover(this.fragment, loadedImage);
    }
}

/*
 * Passes image-load results to the fall adapter: success sends the bitmap and failure sends null
 * to LMFallAnimationPlayAdapter.showParticles, so the adapter is called on either outcome. The
 * adapter is the one FallAnimationTask has already loaded with a payload and listener.
 */
package app.zalrivia;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;
import com.tellevio.animation.fall.LMFallAnimationPlayAdapter;

public class FallImageLoadListener implements ImageUtils.ImageLoadListener {
    public final LMFallAnimationPlayAdapter adapter;

    public FallImageLoadListener(LMFallAnimationPlayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper cause) {
        // The failure cause is ignored, and a null bitmap is the only signal the adapter gets that
        // loading failed.
        LMFallAnimationPlayAdapter.showParticles(adapter, null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        LMFallAnimationPlayAdapter.showParticles(adapter, bitmap);
    }
}

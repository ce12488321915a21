/*
 * Sets a loaded bitmap as the background of the panel's page view once image loading completes. A
 * failed load leaves the background as it was.
 */
package app.live.callback3;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.gift.GiftPanelDialog;
import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

public class ImageLoadListener implements ImageUtils.ImageLoadCallback {
    public final GiftPanelDialog panel;

    public ImageLoadListener(GiftPanelDialog panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        GiftPanelDialog panel = this.panel;
        // The bitmap is applied only when the panel is not destroyed, the page view exists and the
        // bitmap is non-null and not recycled; drawing a recycled bitmap throws.
        if (!panel.isDestroyed && panel.pageView != null && bitmap != null && !bitmap.isRecycled()) {
            this.panel.pageView.setBackground(new BitmapDrawable(bitmap));
        }
    }

    @Override
    public void onLoadingFailed(String url, View view, RefreshLayoutHelper reason) {
    }
}

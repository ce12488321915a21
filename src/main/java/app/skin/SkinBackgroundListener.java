/*
 * Marks which of a SelectableImageLoader's two images has finished loading. A listener built with
 * background true sets selectedApplied when the load completes, and otherwise sets normalApplied.
 * A failed load changes nothing.
 */
package app.skin;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.live.utils.classload.ImageUtils;

import app.ads.query.RefreshLayoutHelper;

public class SkinBackgroundListener implements ImageUtils.ImageLoadListener {
    public final SelectableImageLoader owner;
    public final boolean background;

    public SkinBackgroundListener(SelectableImageLoader loader, boolean selected) {
        this.owner = loader;
        this.background = selected;
    }

    @Override
    public void onLoadingFailed(String s, View view, RefreshLayoutHelper failReason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The flag is fixed in the constructor, so each instance only ever marks one of the two
        // images.
        if (this.background) {
            this.owner.selectedApplied = true;
        } else {
            this.owner.normalApplied = true;
        }
    }
}

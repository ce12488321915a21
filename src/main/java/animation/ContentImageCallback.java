/*
 * Listens for the bottom image load. On success it stores the loaded bitmap on the owning
 * AnimatedView, and on failure it stores a fallback drawable. In both cases it sets hasConfig and
 * calls owner.start again with the arguments captured at construction.
 */
package animation;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import app.ads.query.RefreshLayoutHelper;

public class ContentImageCallback implements ImageUtils.ImageLoadListener {

    public final AnimatedView owner;
    public final String key;
    public final ConfigParser.ResourceConfig config;
    public final String titleKey;
    public final String contentKey;

    public ContentImageCallback(AnimatedView owner, String key, ConfigParser.ResourceConfig cfg, String titleKey, String contentKey) {
        this.owner = owner;
        this.key = key;
        this.config = cfg;
        this.titleKey = titleKey;
        this.contentKey = contentKey;
    }

    @Override
    public void onLoadError(String uri, View view, RefreshLayoutHelper helper) {
        // The fallback drawable lets start run even when the download fails.
        owner.customBottomBitmap = LMBitmapHelper.getBitmap(R.drawable.bzd);
        owner.hasConfig = true;
        owner.start(key, config, titleKey, contentKey);
    }

    @Override
    public void onLoadComplete(String uri, View view, Bitmap bitmap) {
        owner.customBottomBitmap = bitmap;
        owner.hasConfig = true;
        owner.start(key, config, titleKey, contentKey);
    }

}

/*
 * Receives the top image's load result for one playResource request and writes it into slot 0 of
 * the arrays it shares with the player and SecondImageLoadListener. It then calls playWithBitmaps,
 * which plays only if slot 1 is also ready. It holds everything playWithBitmaps needs: the request
 * config, the resolved cache path (stored as json), the parsed layout, the label and the text.
 */
package animation;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.query.RefreshLayoutHelper;

public class FirstImageLoadListener implements ImageUtils.ImageLoadListener {
    public final GiftResourceAnimationPlayer player;
    public final Bitmap[] bitmaps;
    public final AtomicBoolean[] loaded;
    public final AnimationConfig config;
    public final String json;
    public final ConfigParser.ResourceConfig parsed;
    public final String label;
    public final String text;

    public FirstImageLoadListener(GiftResourceAnimationPlayer player, Bitmap[] bitmaps, AtomicBoolean[] loaded, AnimationConfig config, String json, ConfigParser.ResourceConfig parsed, String label, String text) {
        this.player = player;
        this.bitmaps = bitmaps;
        this.loaded = loaded;
        this.config = config;
        this.json = json;
        this.parsed = parsed;
        this.label = label;
        this.text = text;
    }

    @Override
    public void onLoadError(String s, View view, RefreshLayoutHelper refreshLayoutHelper) {

        // A failure that arrives after the player's onDestroy is dropped, so nothing is decoded or
        // played.
        if (player.destroyed) return;

        // A failed load falls back to a bundled drawable, so the animation still plays with a top
        // image.
        bitmaps[0] = LMBitmapHelper.decodeResource(R.drawable.bzd);

        loaded[0].set(true);

        // Reports slot 0 ready and then retries playback.
        player.playWithBitmaps(config, config.getAnimation(), json, parsed, label, text, loaded, bitmaps);

    }

    @Override
    public void onLoadComplete(String s, View view, Bitmap bitmap) {

        // This path has no destroyed check, so a late success still stores the bitmap and attempts
        // playback.
        bitmaps[0] = bitmap;

        loaded[0].set(true);

        player.playWithBitmaps(config, config.getAnimation(), json, parsed, label, text, loaded, bitmaps);
    }
}

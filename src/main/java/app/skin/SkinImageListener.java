/*
 * Listens for an image load on behalf of a SelectableImageLoader and puts the result on the
 * owner's view. On success it marks the selected or normal image as applied. It then shows the
 * bitmap only if the owner is not pending and its displayedUrl still equals currentUrl(), or if
 * force is set. A missing or recycled bitmap falls back to fallbackResId when that is positive. On
 * failure, a forced listener whose owner still has a view asks the owner to applyImageResource
 * instead.
 */
package app.skin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.ads.query.RefreshLayoutHelper;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;

import java.nio.charset.StandardCharsets;

public class SkinImageListener implements ImageUtils.ImageLoadListener {
    public final SelectableImageLoader owner;
    public final boolean background;
    public final boolean force;
    public final int fallbackResId;

    public SkinImageListener(SelectableImageLoader loader, boolean selected, boolean force, int fallbackResId, String str) {
        this.owner = loader;
        this.background = selected;
        this.force = force;
        this.fallbackResId = fallbackResId;
    }

    @Override
    public void onLoadingFailed(String str, View view, RefreshLayoutHelper failReason) {
        if (failReason != null && failReason.container != null) {
            // Obfuscated strings, decoded but not used
            XorCodec codec = DebugFlags.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            failReason.container.toString();
            codec.decode(new byte[]{}, new byte[]{});
        }
        // Only forced listeners recover from a failure; an unforced failure leaves whatever the
        // view already shows.
        if (this.owner.view != null && this.force) {
            this.owner.applyImageResource();
        }
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // With no view nothing is recorded, not even the applied flag, so the owner's state only
        // changes while it still has a view.
        if (this.owner.view != null) {
            if (this.background) {
                this.owner.selectedApplied = true;
            } else {
                this.owner.normalApplied = true;
            }
            // The URL check drops a result that arrives after the owner has moved on, e.g.
            // displayedUrl "a" while currentUrl() now returns "b". Force bypasses that check but
            // not pending, so a pending owner never has its image replaced here.
            if (!this.owner.pending && (TextUtils.equals(this.owner.displayedUrl, this.owner.currentUrl()) || this.force)) {
                if (bitmap == null || bitmap.isRecycled()) {
                    // A fallback id of zero or less means there is no fallback, and the view keeps
                    // its current image.
                    if (this.fallbackResId > 0) {
                        this.owner.view.setImageResource(this.fallbackResId);
                        return;
                    }
                    return;
                }
                BitmapDrawable drawableCache = LMBitmapHelper.createBitmapDrawable(bitmap);
                // If the helper returns no drawable, the view is left unchanged and no fallback is
                // applied.
                if (drawableCache != null) {
                    // Obfuscated strings, decoded but not used
                    byte[] firstData = {};
                    byte[] firstKey = {-19, 58};
                    int firstIndex = 0;
                    int firstKeyIndex = 0;
                    while (firstIndex < 10) {
                        if (firstKeyIndex >= 2) {
                            firstKeyIndex = 0;
                        }
                        firstData[firstIndex] ^= firstKey[firstKeyIndex];
                        firstIndex++;
                        firstKeyIndex++;
                    }
                    new String(firstData, StandardCharsets.UTF_8);
                    byte[] secondData = {};
                    byte[] secondKey = {119, -90};
                    int secondIndex = 0;
                    int secondKeyIndex = 0;
                    while (secondIndex < 51) {
                        if (secondKeyIndex >= 2) {
                            secondKeyIndex = 0;
                        }
                        secondData[secondIndex] ^= secondKey[secondKeyIndex];
                        secondIndex++;
                        secondKeyIndex++;
                    }
                    new String(secondData, StandardCharsets.UTF_8);
                    this.owner.view.setImageDrawable(drawableCache);
                }
            }
        }
    }
}

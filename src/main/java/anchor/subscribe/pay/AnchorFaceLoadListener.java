/*
 * Receives the result of loading the anchor's face image for the subscription animation and
 * reports it to SubscriptionPopup. It shares two done flags and a two-slot bitmap array with the
 * UserFaceLoadListener made for the same popup. It sets the anchor flag, writes its circle-cropped
 * bitmap to slot 1 and calls notifyIfReady, which posts the callback only after both flags are
 * set.
 */
package anchor.subscribe.pay;

import android.graphics.Bitmap;
import android.view.View;

import androidx.core.util.Consumer;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class AnchorFaceLoadListener implements ImageUtils.ImageLoadListener {
    public final SubscriptionPopup owner;
    public final AtomicBoolean anchorFaceDone;
    public final Bitmap[] bitmaps;
    public final AtomicBoolean userFaceDone;
    public final Consumer callback;

    @Override
    public void onLoadFailed(final String imageUri, final View view, final RefreshLayoutHelper helper) {
        // A failed load still counts as finished, so the other listener's success can still
        // trigger the callback; slot 1 is left as it was.
        this.anchorFaceDone.set(true);
        SubscriptionPopup.notifyIfReady(this.owner, this.userFaceDone, this.anchorFaceDone, bitmaps, callback);
    }

    @Override
    public void onLoadSuccess(final String imageUri, final View view, final Bitmap result) {
        this.anchorFaceDone.set(true);
        // circleCrop returns null for a null bitmap, so slot 1 can be null even on success.
        Bitmap anchorBitMap = SubscriptionPopup.circleCrop(owner, result);
        bitmaps[1] = anchorBitMap;
        SubscriptionPopup.notifyIfReady(this.owner, this.userFaceDone, this.anchorFaceDone, bitmaps, callback);
    }

    public AnchorFaceLoadListener(final SubscriptionPopup owner, final AtomicBoolean anchorFaceDone, final Bitmap[] bitmaps, final AtomicBoolean userFaceDone, final Consumer callback) {
        this.owner = owner;
        this.anchorFaceDone = anchorFaceDone;
        this.bitmaps = bitmaps;
        this.userFaceDone = userFaceDone;
        this.callback = callback;
    }
}

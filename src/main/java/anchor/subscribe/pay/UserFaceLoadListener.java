/*
 * Receives the result of loading the user's face image for the subscription animation and reports
 * it to SubscriptionPopup. It shares two done flags and a two-slot bitmap array with the
 * AnchorFaceLoadListener made for the same popup. It sets the user flag, writes its circle-cropped
 * bitmap to slot 0 and calls notifyIfReady, which posts the callback only after both flags are
 * set.
 */
package anchor.subscribe.pay;

import android.graphics.Bitmap;
import android.view.View;

import androidx.core.util.Consumer;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class UserFaceLoadListener implements ImageUtils.ImageLoadListener {
    public final SubscriptionPopup owner;
    public final AtomicBoolean userFaceDone;
    public final Bitmap[] bitmaps;
    public final AtomicBoolean anchorFaceDone;
    public final Consumer callback;

    @Override
    public void onLoadFailed(final String imageUri, final View view, final RefreshLayoutHelper helper) {
        // A failure still counts as finished, so the anchor load's completion can still trigger
        // the callback; slot 0 is left as it was.
        userFaceDone.set(true);
        SubscriptionPopup.notifyIfReady(owner, userFaceDone, anchorFaceDone, bitmaps, callback);
    }

    @Override
    public void onLoadSuccess(final String imageUri, final View view, final Bitmap result) {
        this.userFaceDone.set(true);
        // circleCrop returns null for a null bitmap, so slot 0 can be null even on success.
        final Bitmap bitMap = SubscriptionPopup.circleCrop(owner, result);
        bitmaps[0] = bitMap;
        SubscriptionPopup.notifyIfReady(owner, this.userFaceDone, this.anchorFaceDone, bitmaps, callback);
    }

    public UserFaceLoadListener(final SubscriptionPopup owner, final AtomicBoolean userFaceDone, final Bitmap[] bitmaps, final AtomicBoolean anchorFaceDone, final Consumer callback) {
        this.owner = owner;
        this.userFaceDone = userFaceDone;
        this.bitmaps = bitmaps;
        this.anchorFaceDone = anchorFaceDone;
        this.callback = callback;
    }
}

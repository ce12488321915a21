/*
 * Receives image-load callbacks for a VideoFeatureCard. When the finished URI still matches the
 * captured view's tag, it posts the bitmap and that view to the card's handler. Failures are
 * ignored.
 */
package homepage.cards;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.homepage.view.card.VideoFeatureCard;
import com.beldetia.live.utils.classload.ImageUtils.ImageLoadListener;

public class CardImageLoadListener implements ImageLoadListener {
    public final VideoFeatureCard card;
    /**
     * This view, captured at construction, is the one checked and updated, not the view passed to
     * the callbacks.
     */
    public final View view;

    public CardImageLoadListener(VideoFeatureCard card,View view) {
        this.card = card;
        this.view = view;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
    }

    @Override
    public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
        // Skip results that no longer match the view's current image tag
        if(this.view.getTag() == null ||imageUri == null || (this.view.getTag() instanceof String && !imageUri.equals(this.view.getTag()))){
            return;
        }
        // A non-null tag that is not a String is never compared, so the result is still posted.
        // Posting queues the Runnable on card.handler instead of running it inside the callback.
        card.handler.post(new androidx.core.content.res.a_2(loadedImage, this.view,27));
    }
}

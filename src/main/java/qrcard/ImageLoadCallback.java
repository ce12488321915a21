/*
 * Handles the result of loading a user face image for a QrCardView. On success and on failure
 * alike, it first asks the card to encode its QR code. When that result comes back, it binds the
 * user's details, places a face image in the view chosen by the card type (the loaded bitmap, or a
 * drawable on failure) and lays out measureView off screen. It then captures measureView's drawing
 * cache and passes it to the card's loadListener.
 */
package qrcard;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.common.listener.QRCardUserFaceLoadLis;
import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import app.ads.query.RefreshLayoutHelper;
import app.media2.ResultCallback;

public class ImageLoadCallback implements ImageUtils.ImageLoadListener {

    public final QrCardView card;

    public ImageLoadCallback(QrCardView card) {
        this.card = card;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {

        // This inner callback only runs if loadQrCode starts an encode and that encode succeeds.
        // If faceImage is null or unmeasured, or qrContent is empty, nothing reaches loadListener.
        QrCardView.loadQrCode(card, new ResultCallback() {
            @Override
            public void onResult(int status, Object data) {
                QrCardView.bindCard(card);
                // NORMAL cards show the face in normalFace, and every other type shows it in
                // otherFace.
                if (card.type.equals(QRCardUserFaceLoadLis.QRCardType.NORMAL)) {
                    card.normalFace.setImageResource(R.drawable.ghg);
                } else {
                    card.otherFace.setImageResource(R.drawable.ghg);
                }
                // measureView is not attached to a window, so measuring with UNSPECIFIED lets it
                // take its natural size. The layout call must come before buildDrawingCache, or
                // the cache would be empty.
                card.measureView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                card.measureView.layout(0, 0, card.measureView.getMeasuredWidth(),
                        card.measureView.getMeasuredHeight());
                card.measureView.buildDrawingCache();
                Bitmap drawingCache = card.measureView.getDrawingCache();
                // loadListener is optional, and a null listener means the captured bitmap is
                // simply dropped.
                if (card.loadListener != null) {
                    card.loadListener.onBitmapReady(drawingCache);
                }
            }
        });
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
        QrCardView.loadQrCode(card, new ResultCallback() {
            @Override
            public void onResult(int status, Object data) {
                QrCardView.bindCard(card);
                // This is the same type-based choice as the failure path, here showing the loaded
                // bitmap.
                if (card.type.equals(QRCardUserFaceLoadLis.QRCardType.NORMAL)) {
                    card.normalFace.setImageBitmap(bitmap);
                } else {
                    card.otherFace.setImageBitmap(bitmap);
                }
                // The steps match the failure path: measure at natural size, lay out at origin,
                // then capture the cache.
                card.measureView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                card.measureView.layout(0, 0, card.measureView.getMeasuredWidth(),
                        card.measureView.getMeasuredHeight());
                card.measureView.buildDrawingCache();
                Bitmap drawingCache = card.measureView.getDrawingCache();
                if (card.loadListener != null) {
                    card.loadListener.onBitmapReady(drawingCache);
                }
            }
        });

    }
}

/*
 * Carries a background QR encode result back to the UI thread. On status 1, with a non-null bitmap
 * and an existing faceImage, it posts work that stores and shows the bitmap and then reports
 * status 1 to the wrapped callback. Any other result is dropped, so the wrapped callback never
 * hears about it.
 */
package qrcard;

import android.graphics.Bitmap;

import app.async.MainHandler;
import app.media2.ResultCallback;

public class QrBitmapCallback implements ResultCallback {

    public final QrCardView card;
    public final ResultCallback callback;

    public QrBitmapCallback(QrCardView card, ResultCallback callback) {
        this.card = card;
        this.callback = callback;
    }

    @Override
    public void onResult(int status, final Object data) {
        if (status == 1 && data != null && card.faceImage != null) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    // The cast relies on QrEncodeTask delivering a Bitmap with status 1.
                    card.faceBitmap = (Bitmap) data;
                    card.faceImage.setImageBitmap(card.faceBitmap);
                    callback.onResult(1, null);
                }
            });
        }
    }
}

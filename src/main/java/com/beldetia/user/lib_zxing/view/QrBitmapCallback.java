/*
 * Result callback that delivers a bitmap to QRCodeImageFrg. On code 1 with a non-null result, it
 * posts to the fragment's main handler and stores the bitmap in qrBitmap. If the views exist, it
 * also shows the bitmap in logoView and hides the loading bar. Any other code, or a null result,
 * is ignored.
 */
package com.beldetia.user.lib_zxing.view;

import android.graphics.Bitmap;

import media.ResultCallback;

public class QrBitmapCallback implements ResultCallback {
    public final QRCodeImageFrg frame;

    public QrBitmapCallback(QRCodeImageFrg frg) {
        this.frame = frg;
    }

    @Override
    public void onResult(int code, final Object result) {
        if (code == 1 && result != null) {
            int state = QRCodeImageFrg.DEFAULT_STATE;
            // Posting moves the field write and the view updates onto the handler's thread.
            this.frame.mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Stored even when the views are missing, so onViewCreated can show it
                            // later.
                            QrBitmapCallback.this.frame.qrBitmap = ((Bitmap) result);
                            if (QrBitmapCallback.this.frame.logoView != null
                                    && QrBitmapCallback.this.frame.loadingBar != null) {
                                QrBitmapCallback.this.frame.logoView
                                        .setImageBitmap(QrBitmapCallback.this.frame.qrBitmap);
                                QrBitmapCallback.this.frame.loadingBar.setVisibility(8);
                            }
                        }
                    }
            );
        }
    }
}

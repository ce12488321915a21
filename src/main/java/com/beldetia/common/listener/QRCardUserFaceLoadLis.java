package com.beldetia.common.listener;

import android.graphics.Bitmap;

/**
 * Receives the rendered QR card. The card view calls onBitmapReady; implementers override
 * onFaceLoaded or onLoaded, which it hands on to.
 */
public interface QRCardUserFaceLoadLis {

    enum QRCardType {
        NORMAL
    }

    default void onBitmapReady(Bitmap bitmap) {
        onFaceLoaded(bitmap);
    }

    default void onFaceLoaded(Bitmap bitmap) {
        onLoaded(bitmap);
    }

    default void onLoaded(Bitmap bitmap) {
    }
}

/*
 * Main-thread step that puts the decoded preview bitmap into the loader's image view. When
 * decoding gave null it falls back to R.drawable.bsq, so a failed page still shows an image.
 */
package com.app.album.preview;

import android.graphics.Bitmap;

import com.plusme.live.R;

public class PreviewBitmapApplier implements Runnable {
    public final PreviewImageLoader loader;
    public final Bitmap bitmap;

    public PreviewBitmapApplier(PreviewImageLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            loader.imageView.setImageBitmap(bitmap);
        } else {
            loader.imageView.setImageResource(R.drawable.bsq);
        }
    }
}

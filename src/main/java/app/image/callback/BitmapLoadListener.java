/*
 * Callback interface that receives a loaded Bitmap together with a string.
 */
package app.image.callback;

import android.graphics.Bitmap;

public interface BitmapLoadListener {
    void onBitmapLoaded(Bitmap bitmap, String str);
}

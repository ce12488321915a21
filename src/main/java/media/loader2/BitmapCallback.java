/*
 * Receives a downloaded bitmap together with the tag that identifies its load.
 */
package media.loader2;

import android.graphics.Bitmap;

// 图片下载完成的回调
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap, String tag);
}

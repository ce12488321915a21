/*
 * Runs on the main thread to size a CardHolder's avatar from a loaded bitmap and then load the URL
 * into it, with a fallback drawable.
 */
package app.follow3;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import app.util3.ScreenUtils;

import com.plusme.live.R;

public class BitmapApplyRunnable implements Runnable {
    public final ImageLoadCallback outer;
    public final String url;
    public final Bitmap bitmap;

    public BitmapApplyRunnable(ImageLoadCallback outer, String url, Bitmap bitmap) {
        this.outer = outer;
        this.url = url;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Skips when the reported URL differs from the requested one or the bitmap is null. Width
        // is always 108 dp. A landscape image gets height 108/ratio, so 200×100 gives ratio 2.0
        // and a height of 54 dp, while square or portrait images get a 108 dp square.
        if (outer.url.equals(url) && bitmap != null){
            ViewGroup.LayoutParams params = ((FollowCard.CardHolder)(outer.holder)).avatar.getLayoutParams();
            int imageDefaultSize = ScreenUtils.dpToPixelsRounded(108.0F);
            double ratio = (double) bitmap.getWidth() / bitmap.getHeight();
            if (ratio > 1.0){
                params.width = imageDefaultSize;
                params.height = (int) (imageDefaultSize / ratio);
            } else {
                params.width = imageDefaultSize;
                params.height = imageDefaultSize;
            }

            ((FollowCard.CardHolder)(outer.holder)).avatar.setLayoutParams(params);
            ((FollowCard.CardHolder)(outer.holder)).avatar.setLayoutParams(params);
            ((FollowCard.CardHolder)(outer.holder)).avatar.loadUrl(url, R.drawable.byy);
        }
    }
}

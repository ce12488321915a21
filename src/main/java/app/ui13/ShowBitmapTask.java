/*
 * Runnable posted by ImageLoadCallback that shows the holder's corner background and sets the
 * transformed bitmap on it. It does nothing when the layout has no corner background.
 */
package app.ui13;

import android.graphics.Bitmap;
import android.view.View;

public class ShowBitmapTask implements Runnable {

    @Override
    public void run() {
        if (outer.holder.cornerBackground != null) {
            outer.holder.cornerBackground.setVisibility(View.VISIBLE);
            outer.holder.cornerBackground.setImageBitmap(bitmap);
        }
    }

    public final ImageLoadCallback outer;
    public final Bitmap bitmap;

    public ShowBitmapTask(ImageLoadCallback by, Bitmap bitmap) {
        this.outer = by;
        this.bitmap = bitmap;
    }
}

package app.live.ui3;

import android.graphics.Bitmap;

/**
 * Hands a bitmap to the live room activity reached through the given holder.
 */
public class BitmapDeliveryRunnable implements Runnable {
    public final BitmapHolderCallback holder;
    public final Bitmap bitmap;

    public BitmapDeliveryRunnable(BitmapHolderCallback holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        holder.owner.owner.setAiBitmap(bitmap);
    }
}

package giftanim;

import android.graphics.Bitmap;
import android.net.Uri;

import app.gift.data.GiftInfo;

/**
 * Shows a loaded gift image on the main thread.
 */
public class GiftShowRunnable implements Runnable {
    public final GiftAnimator animator;
    public final Bitmap bitmap;
    public final Uri uri;
    public final int source;
    public final GiftInfo info;

    public GiftShowRunnable(GiftAnimator animator, Bitmap bitmap, Uri uri, int source, GiftInfo info) {
        this.animator = animator;
        this.bitmap = bitmap;
        this.uri = uri;
        this.source = source;
        this.info = info;
    }

    @Override
    public void run() {
        animator.show(bitmap, uri, source, info);
    }
}

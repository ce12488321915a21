package giftanim;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.gift.data.GiftInfo;

import giftfiles.GiftFileStore;

/**
 * Shows a gift image in its view: the bundled one when it has it, else one loaded from its file
 * store, and tells whoever waits (onReady) the result it finished with.
 */
public class GiftAnimator {
    /** Whether gift images may be loaded from the stored files. */
    public static boolean enabled;

    public final ImageView imageView;
    public final boolean bundled;
    public final GiftFileStore fileStore;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable onReady;
    public Uri uri;
    public int source;
    public GiftInfo info;
    public int result = -1;

    public GiftAnimator(ImageView imageView, boolean bundled, GiftFileStore fileStore) {
        this.imageView = imageView;
        this.bundled = bundled;
        this.fileStore = fileStore;
    }

    public boolean hasResource() {
        return bundled;
    }

    public void show(Bitmap bitmap, Uri uri, int source, GiftInfo info) {
        this.uri = uri;
        this.source = source;
        this.info = info;
        imageView.setImageBitmap(bitmap);
    }

    public void finish(int result) {
        this.result = result;
        if (onReady != null) {
            onReady.run();
        }
    }
}

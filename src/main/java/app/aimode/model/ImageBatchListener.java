/*
 * Gathers the results of several image loads that share one Bitmap array and one AtomicInteger
 * counter, with one listener per array slot. Each load, failed or complete, fills its slot and
 * increments the shared counter. A listener that then finds the count equal to total hands the
 * whole array and the callback to BitmapTaskQueue.deliver.
 */
package app.aimode.model;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class ImageBatchListener implements ImageUtils.ImageLoadListener {
    public final Bitmap[] bitmaps;
    public final AtomicInteger completed;
    public final int index;
    public final int total;
    public final AnimationTask callback;
    public final BitmapTaskQueue owner;

    public ImageBatchListener(BitmapTaskQueue owner, Bitmap[] bitmaps, int index, AtomicInteger completed, int total, AnimationTask callback) {
        this.owner = owner;
        this.bitmaps = bitmaps;
        this.index = index;
        this.completed = completed;
        this.total = total;
        this.callback = callback;
    }

    @Override
    public void onLoadingFailed(String message, View view, RefreshLayoutHelper reason) {
        // A failed image leaves null in its slot instead of stopping the batch, so the delivered
        // array can mix bitmaps and nulls.
        bitmaps[index] = null;
        this.completed.getAndIncrement();
        // every image of the batch has finished, successfully or not
        if (total == completed.intValue()) {
            BitmapTaskQueue.deliver(owner, bitmaps, callback);
        }
    }

    @Override
    public void onLoadingComplete(String message, View view, Bitmap loadedImage) {
        // index picks the slot, so the delivered array is ordered by the index each listener was
        // given, not by the order loads finish. With total 3, a listener with index 2 that
        // finishes first still writes the last slot.
        bitmaps[index] = loadedImage;
        this.completed.getAndIncrement();
        if (total == completed.intValue()) {
            BitmapTaskQueue.deliver(owner, bitmaps, callback);
        }
    }
}

/*
 * Sends the result of an image load for one chat item back to the adapter's handler by posting a
 * runnable, so view updates run on that handler's thread. A failure posts a runnable for the item
 * view and target image with 7. A success posts one carrying this callback, the bitmap, the item
 * view and the position with 10.
 */
package app.chat.listener;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.battle.DispatchRunnable;
import app.ui13.ChatAdapter;
import app.widget.BitmapGuardImageView;

import com.beldetia.live.utils.classload.ImageUtils;

public class ImageLoadCallback implements ImageUtils.ImageLoadListener {
    public final ChatAdapter adapter;

    public final View view;

    public final int position;
    public final BitmapGuardImageView target;

    public ImageLoadCallback(ChatAdapter adapter, View view, int position, BitmapGuardImageView target) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        this.target = target;
    }

    @Override
    public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper result) {
        // Uses the item view captured when the callback was built, not the view argument supplied
        // by the loader.
        adapter.handler.post(new app.chat.input2.DispatchRunnable(this.view, target, 7));
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        adapter.handler.post(new DispatchRunnable(this, loadedImage, this.view, position, 10));
    }
}

/*
 * Holds a nearby-video fragment, an item and the item's bitmap. postImage queues a kind-0
 * CallbackRunnable2 on the fragment's main handler. The live-room launch for that item therefore
 * runs later on the handler's thread, and only when the flag passed in is true.
 */
package app.ui.listeners2;

import android.graphics.Bitmap;

import app.home2.NearbyVideoFragment;
import app.main.GameItem;

import com.beldetia.user.fra.BaseFra;

public class ImagePostHelper {

    public final NearbyVideoFragment host;
    public final GameItem data;
    public final Bitmap bitmap;

    public ImagePostHelper(NearbyVideoFragment host, GameItem data, Bitmap bitmap) {
        this.host = host;
        this.data = data;
        this.bitmap = bitmap;
    }

    public void postImage(boolean full) {
        BaseFra fra = host;
        String tag = NearbyVideoFragment.LOG_TAG;
        fra.mainHandler.post(new CallbackRunnable2(this,
                full,
                data,
                bitmap, 0));
    }
}

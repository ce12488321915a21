/*
 * Holds a video fragment, a game item and a bitmap so they can later be handed together to a
 * runnable on the fragment's main handler.
 */
package app.ui.listeners2;

import android.graphics.Bitmap;

import com.beldetia.user.fra.BaseFra;

import app.home2.MainVideoFragment;
import app.main.GameItem;
import nortalio.dialog.DialogTaskRunnable;

public class BitmapPostTask {

    public final MainVideoFragment request;
    public final GameItem result;
    public final Bitmap bitmap;


    public BitmapPostTask(MainVideoFragment request, GameItem result, Bitmap bitmap) {
        this.request = request;
        this.result = result;
        this.bitmap = bitmap;
    }


    /**
     * Posts a DialogTaskRunnable carrying this task, isAdd, the item, the bitmap and the code 1;
     * the work runs later on the handler's thread, not inside this call.
     */
    public void postUpdate(boolean isAdd) {
        BaseFra base = request;
        base.mainHandler.post(new DialogTaskRunnable(this, isAdd, result, bitmap, 1));
    }
}

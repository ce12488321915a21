/*
 * Holds the page, item, bitmap and offsets for a share action. post wraps them in a BitmapDrawTask
 * on the page's mainHandler, so the share dialog opens on that handler's thread. The success flag
 * decides whether the task acts at all.
 */
package app.ui.listeners2;

import android.graphics.Bitmap;
import android.os.Handler;

import app.home2.VideoFollowFragment;
import app.main.GameItem;

public class BitmapDrawParams {
    public final VideoFollowFragment page;
    public final GameItem item;
    public final Bitmap bitmap;
    public final int offsetX;
    public final int offsetY;

    public BitmapDrawParams(VideoFollowFragment page, GameItem item, Bitmap bitmap, int offsetX, int offsetY) {
        this.page = page;
        this.item = item;
        this.bitmap = bitmap;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }


    public void post(boolean success) {
        Handler handler = page.mainHandler;
        // The fields are copied into the task alongside this reference; the task reads the page
        // through params.
        handler.post(new BitmapDrawTask(this, success, item, bitmap, offsetX, offsetY));
    }
}

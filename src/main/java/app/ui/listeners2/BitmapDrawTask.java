/*
 * Runs on the page's main handler after BitmapDrawParams.post. When success is true, it opens
 * LiveRoomFragment's share dialog with the page's host activity, share info and share source. When
 * success is false, it does nothing.
 */
package app.ui.listeners2;

import android.graphics.Bitmap;

import app.home2.VideoFollowFragment;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;

public final class BitmapDrawTask implements Runnable {
    public final BitmapDrawParams params;
    public final boolean success;
    public final GameItem item;
    public final Bitmap bitmap;
    public final int offsetX;
    public final int offsetY;

    public BitmapDrawTask(BitmapDrawParams params, boolean success, GameItem item, Bitmap bitmap, int offsetX, int offsetY) {
        this.params = params;
        this.success = success;
        this.item = item;
        this.bitmap = bitmap;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void run() {
        if (success) {
            VideoFollowFragment page = params.page;
            // Argument order matters: offsetX goes fourth, the fixed -1 fifth, and offsetY last
            // after the share source.
            LiveRoomFragment.startLiveRoomFromPage(page.attachedActivity, item, page.pageCache, bitmap, offsetX, -1, page.cardStyle, offsetY);
        }
    }
}

/*
 * Draws the room's blurred background from an image load. A loaded bitmap fills a 480x640 area,
 * while a failed load draws the R.drawable.bsg resource into a smaller rectangle instead. Both
 * paths skip drawing when backgroundBlur is null.
 */
package app.live.callback2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import app.ads.query.RefreshLayoutHelper;
import app.livechat.LiveRoomFragment3;
import app.res.ResourceProvider;

public class RoomImageLoadListener implements ImageUtils.ImageLoadCallback {

    public final LiveRoomFragment3 room;

    public RoomImageLoadListener(LiveRoomFragment3 room) {
        this.room = room;
    }

    @Override
    public void onLoadingFailed(String url, View view, RefreshLayoutHelper reason) {
        if (room.backgroundBlur != null) {
            ResourceProvider rp = ResourceProvider.getInstance();
            android.graphics.drawable.Drawable fallback = rp.getDrawable(R.drawable.bsg);
            // The cast requires the resource to be a BitmapDrawable; any other drawable type
            // throws ClassCastException.
            Bitmap bmp = ((BitmapDrawable) fallback).getBitmap();
            // The fallback area is 480 by 480, covering x 0..480 and y 80..560.
            Rect mask = new Rect(0, 80, 480, 560);
            room.backgroundBlur.drawBitmap(bmp, mask);
        }
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
        // A null bitmap draws nothing and leaves the current background as it is.
        if (loadedImage != null && room.backgroundBlur != null) {
            Rect mask = new Rect(0, 0, 480, 640);
            room.backgroundBlur.drawBitmap(loadedImage, mask);
        }
    }
}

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

/**
 * Draws the official host's own avatar, once loaded, as the room's blurred background; a failed
 * load draws the default picture instead.
 */
public class AvatarLoadCallback implements ImageUtils.ImageLoadListener {

    public final LiveRoomFragment3 room;

    public AvatarLoadCallback(LiveRoomFragment3 room) {
        this.room = room;
    }

    @Override
    public void onLoadFailed(String url, View view, RefreshLayoutHelper reason) {
        if (room.backgroundBlur != null) {
            Bitmap bmp = ((BitmapDrawable) ResourceProvider.getInstance().getDrawable(R.drawable.bsg)).getBitmap();
            room.backgroundBlur.drawBitmap(bmp, new Rect(0, 80, 480, 560));
        }
    }

    @Override
    public void onLoadComplete(String url, View view, Bitmap loadedImage) {
        if (loadedImage != null && room.backgroundBlur != null) {
            room.backgroundBlur.drawBitmap(loadedImage, new Rect(0, 0, 480, 640));
        }
    }
}

/*
 * Handles the outcome of an image load for the room. Both outcomes call scheduleHide on the owning
 * fragment, and a failed load first puts a fallback mipmap into the fragment's animation view.
 */
package app.live.chat2;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import app.ads.query.RefreshLayoutHelper;

import app.live.room.LiveRoomFragment;

public class ChatImageLoadListener implements ImageUtils.ImageLoadListener {
    public final LiveRoomFragment owner;

    public ChatImageLoadListener(LiveRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingFailed(String uri, View view, RefreshLayoutHelper reason) {
        this.owner.animView.setImageResource(R.mipmap.am);
        this.owner.scheduleHide();
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        LiveRoomFragment fragment = this.owner;
        String tag = LiveRoomFragment.TAG;
        fragment.scheduleHide();
    }
}

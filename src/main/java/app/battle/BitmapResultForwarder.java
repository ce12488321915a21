/*
 * Hands bitmaps produced by the bounty panel to the live session's AudioRecorder as its preview
 * bitmap. If the call host or its session is absent, the bitmap is dropped. A null bitmap is
 * passed through unchanged.
 */
package app.battle;

import android.graphics.Bitmap;

import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;

import app.camera.core.AudioRecorder;
import app.livechat.LiveRoomFragment3;

public class BitmapResultForwarder implements PkBountyPanel.BitmapCallback {
    public final RendaBexControl.CallSessionWrapper owner;

    public BitmapResultForwarder(RendaBexControl.CallSessionWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapReady(Bitmap bmp) {
        RendaBexControl call = owner.outer;
        BaseVcallControl.VcallHost room = call.vcallHost;
        if (room != null) {
            AudioRecorder session = ((LiveRoomFragment3) room).liveSession;
            if (session != null) {
                session.setPreviewBitmap(bmp);
            }
        }
    }
}

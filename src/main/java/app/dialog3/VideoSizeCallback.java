/*
 * Player callback for VideoShareDialog that acts only in onPrepared. It shows the player and sizes
 * it to the screen width minus 100 dp, with a height that keeps the video's aspect ratio.
 */
package app.dialog3;

import android.view.View;
import android.widget.FrameLayout;

import app.timing.PlayerCallback;
import app.util3.ScreenUtils;

public class VideoSizeCallback implements PlayerCallback {
    public final VideoShareDialog owner;

    public VideoSizeCallback(VideoShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onPlayerInfo(int what, int extra) {
    }

    @Override
    public void onProgress(long position, long duration) {
    }

    @Override
    public void onPlayerError(long code, String message) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onPrepared() {
        this.owner.player.setVisibility(View.VISIBLE);
        // Height over width: a 1280x720 video gives 0.5625.
        float ratio = (float) this.owner.player.getmVideoHeight() / (float) this.owner.player.getmVideoWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.owner.player.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPixelsRounded(100.0F);
        // The width is read back from the same params object just updated. On a 1080 px screen at
        // 3x density, 100 dp is 300 px, so width 780 gives a height of 438.
        params.height = (int) ((float) this.owner.player.getLayoutParams().width * ratio);
        this.owner.player.setLayoutParams(params);
    }
}

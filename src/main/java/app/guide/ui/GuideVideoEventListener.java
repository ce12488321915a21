/*
 * Player callback for GuideVideoFragment. It starts playback once the player is prepared, hides
 * the loading overlay on the first rendered frame, and releases the player on error. Buffering,
 * progress and message events are ignored.
 */
package app.guide.ui;

import app.timing.PlayerCallback;

import com.galvatix.video.chat.privatepaylive.guide.GuideVideoFragment;

/**
 * 播放器事件监听器
 */
public class GuideVideoEventListener implements PlayerCallback {
    public final GuideVideoFragment fragment;

    public GuideVideoEventListener(GuideVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFirstFrameRendered() {
        GuideVideoFragment fragment = this.fragment;
        // 0 is View.VISIBLE and 4 is View.INVISIBLE. The check makes later first-frame calls do
        // nothing once the overlay is hidden, and the overlay keeps its layout space.
        if (fragment.loadingView.getVisibility() == 0) {
            fragment.loadingView.setVisibility(4);
            fragment.loadingIndicator.setVisibility(4);
            fragment.loadingIndicator.stopAnimation();
        }
    }

    @Override
    public void onBufferingUpdate(int percent, int total) {
    }

    @Override
    public void onPrepared() {
        this.fragment.player.start();
    }

    @Override
    public void onProgress(long currentPosition, long duration) {
    }

    @Override
    public void onError(int errorCode, int extra) {
        GuideVideoFragment fragment = this.fragment;
        String tag = GuideVideoFragment.TAG;
        // Neither errorCode nor extra is inspected, so any error releases the player.
        fragment.releasePlayer();
    }

    @Override
    public void onMessage(long position, String errorMsg) {
    }
}

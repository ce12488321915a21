/*
 * Adapts private paid-live watcher events to the chat fragment and the live room. Loading start
 * and end show and hide the fragment's loading view, and stop runs its pause cleanup. Mute,
 * resume, collapse and exit walk from the fragment's LiveRoomActivity to its current
 * LiveRoomFragment and act on the player stream or the control bar there. They return quietly when
 * either link is null.
 */
package app.live.callback2;

import com.galvatix.video.chat.privatepaylive.PrivatePayLiveWatcherController;

import app.livechat.ChatFragment;
import app.camera.core.AudioRecorder;
import app.call.CallController;
import app.main.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.live.LiveStreamEngine;
import app.widget.SlidingPanelLayout;

public class PayLiveWatcherAdapter implements PrivatePayLiveWatcherController.WatcherCallback {
    public final ChatFragment host;

    public PayLiveWatcherAdapter(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onLoadingStart() {
        this.host.showLoading();
    }

    @Override
    public void onResumePlayback(final String anchorId) {
        LiveRoomActivity liveRoomActivity = this.host.liveRoomActivity;
        if (liveRoomActivity == null) {
            return;
        }
        LiveRoomFragment f = liveRoomActivity.currentFragment;
        if (f == null) {
            return;
        }
        // playerController, mediaSession and streamEngine are checked one by one; a missing link
        // skips the unmute, but the bar still slides.
        CallController playerController = f.playerController;
        if (playerController != null) {
            AudioRecorder mediaSession = playerController.mediaSession;
            if (mediaSession != null) {
                LiveStreamEngine liveStreamManager = mediaSession.streamEngine;
                if (liveStreamManager != null) {
                    liveStreamManager.setAllPlayerMute(false);
                }
            }
        }
        SlidingPanelLayout panel = f.controlBar;
        if (panel != null) {
            panel.smoothSlide(false);
        }
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onExit() {
        LiveRoomActivity liveRoomActivity = this.host.liveRoomActivity;
        if (liveRoomActivity == null) {
            return;
        }
        LiveRoomFragment f = liveRoomActivity.currentFragment;
        if (f == null) {
            return;
        }
        // Exit finishes the current room fragment with a result.
        f.finishWithResult();
    }

    @Override
    public void onLoadingEnd() {
        this.host.hideLoading();
    }

    @Override
    public void onStopped() {
        this.host.onPauseCleanup();
    }

    @Override
    public void onMute() {
        LiveRoomActivity liveRoomActivity = this.host.liveRoomActivity;
        if (liveRoomActivity == null) {
            return;
        }
        LiveRoomFragment f = liveRoomActivity.currentFragment;
        if (f == null) {
            return;
        }
        CallController playerController = f.playerController;
        if (playerController != null) {
            AudioRecorder mediaSession = playerController.mediaSession;
            if (mediaSession != null) {
                LiveStreamEngine liveStreamManager = mediaSession.streamEngine;
                if (liveStreamManager != null) {
                    // true here, false in onResumePlayback.
                    liveStreamManager.setAllPlayerMute(true);
                }
            }
        }
    }

    @Override
    public void onCollapsePanel() {
        LiveRoomActivity liveRoomActivity = this.host.liveRoomActivity;
        if (liveRoomActivity == null) {
            return;
        }
        LiveRoomFragment f = liveRoomActivity.currentFragment;
        if (f == null) {
            return;
        }
        SlidingPanelLayout panel = f.controlBar;
        if (panel != null) {
            // true here, false in onResumePlayback, so the two calls slide the bar in opposite
            // directions.
            panel.smoothSlide(true);
        }
    }
}

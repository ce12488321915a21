/*
 * Hosts a full-size media3 PlayerView with its controller turned off and drives an ExoPlayer for
 * it. loadUrl builds the player on its first call, sets the single media item, attaches a
 * PlayerStateListener given this view, and prepares it. startPlayback then plays, and
 * releasePlayer frees the player and empties the frame. The public fields are shared state that
 * the listener, which holds this view, and other callers can read.
 */
package app.dialog3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.core3.AppManager;

public class VideoPlayerView extends FrameLayout {

    public PlayerView playerView;
    public ExoPlayer player;

    public boolean videoLoop = false;
    public boolean isPrepared = false;

    public PlayStateListener listener;

    public VideoPlayerView(@NonNull Context context) {
        super(context);
        initPlayerView(context);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPlayerView(context);
    }

    public final void initPlayerView(Context context) {
        playerView = new PlayerView(context);
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        playerView.setUseController(false);
        playerView.setShowMultiWindowTimeBar(false);
        playerView.setControllerAutoShow(false);
        addView(playerView, layoutParams);

    }

    /**
     * Only the first call uses url. While a player exists, later calls skip creation and just call
     * prepare again, so loading a different URL needs releasePlayer first.
     */
    public void loadUrl(String url) {
        if (player == null) {
            if (player == null && playerView != null) {
                player = new ExoPlayer.Builder(AppManager.getAppContext()).build();
                MediaItem mediaItem = MediaItem.fromUri(url);
                player.setMediaItem(mediaItem);
                player.addListener(new PlayerStateListener(this));
                playerView.setPlayer(player);
            }
        }
        player.prepare();
    }

    public void startPlayback() {
        if (player != null) {
            player.play();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            // Nulling the field after release lets a later loadUrl build a fresh player.
            player.release();
            player = null;
        }
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        // This also takes the PlayerView out of this frame, while the playerView field still
        // refers to it.
        removeAllViews();
    }

    public void setOnPlayStateListener(PlayStateListener listener) {
        this.listener = listener;
    }

    public void setVideoLoop(boolean loop) {
        this.videoLoop = loop;
    }

    public interface PlayStateListener {
        void onPlayStarted();
        void onPlayEnded();
        void onPlayError(PlaybackException error);
    }
}

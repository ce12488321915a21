// Stand-in for media3's player (androidx.media3.exoplayer), which no registry here serves. It
// decodes nothing: it checks that a local file is there (else it fails with a file-not-found
// error), keeps its state, whether it plays when ready and the position (which runs on the clock
// while playing), and tells its listeners on the main thread as the state changes. The length of
// the media is unknown to it, so it never reaches the end.
package androidx.media3.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

import java.io.File;

final class ExoPlayerImpl implements ExoPlayer {
    /**
     * Listeners are always told on the main looper here; media3's player uses the looper of the
     * thread that built it, falling back to the main one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ListenerSet<Player.Listener> listeners = new ListenerSet<>();
    private final Context context;
    private MediaItem mediaItem;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean playing;
    private long positionMs;
    private long resumedAt;
    private boolean released;

    ExoPlayerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        positionMs = 0;
        // The reason passed is 0; media3's player reports a newly set item with the
        // playlist-changed reason, 3.
        send(listener -> ((Player.Listener) listener).onMediaItemTransition(mediaItem, 0));
    }

    @Override
    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare() {
        if (released || mediaItem == null || playbackState != STATE_IDLE) {
            return;
        }
        Uri uri = mediaItem.uri;
        // Only file and scheme-less uris are checked; an http or content uri counts as present and
        // reaches ready with nothing loaded, where media3 would load it and could fail later.
        if (uri == null || ("file".equals(uri.getScheme()) || uri.getScheme() == null) && !new File(String.valueOf(uri.getPath())).isFile()) {
            PlaybackException error = new PlaybackException("Source not found: " + uri, null,
                    PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
            send(listener -> {
                ((Player.Listener) listener).onPlayerErrorChanged(error);
                ((Player.Listener) listener).onPlayerError(error);
            });
            return;
        }
        setPlaybackState(STATE_BUFFERING);
        handler.post(() -> {
            if (playbackState == STATE_BUFFERING) {
                setPlaybackState(STATE_READY);
            }
        });
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        send(listener -> {
            ((Player.Listener) listener).onPlayWhenReadyChanged(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
            ((Player.Listener) listener).onPlayerStateChanged(playWhenReady, playbackState);
        });
        updatePlaying();
    }

    @Override
    public void seekTo(long positionMs) {
        Player.PositionInfo oldPosition = new Player.PositionInfo(currentPosition());
        this.positionMs = Math.max(0, positionMs);
        resumedAt = SystemClock.elapsedRealtime();
        Player.PositionInfo newPosition = new Player.PositionInfo(this.positionMs);
        send(listener -> ((Player.Listener) listener).onPositionDiscontinuity(oldPosition, newPosition, 1));
    }

    @Override
    public void seekToDefaultPosition() {
        seekTo(0);
    }

    @Override
    public void stop() {
        positionMs = currentPosition();
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        released = true;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    private long currentPosition() {
        return playing ? positionMs + SystemClock.elapsedRealtime() - resumedAt : positionMs;
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        send(listener -> {
            ((Player.Listener) listener).onPlaybackStateChanged(state);
            ((Player.Listener) listener).onPlayerStateChanged(playWhenReady, state);
        });
        updatePlaying();
    }

    private void updatePlaying() {
        boolean nowPlaying = playWhenReady && playbackState == STATE_READY;
        if (nowPlaying == playing) {
            return;
        }
        positionMs = currentPosition();
        resumedAt = SystemClock.elapsedRealtime();
        playing = nowPlaying;
        send(listener -> ((Player.Listener) listener).onIsPlayingChanged(nowPlaying));
    }

    // Listeners are told on the main thread, after the call that changed the state.
    private void send(ListenerSet.Event event) {
        handler.post(() -> listeners.sendEvent(event));
    }
}

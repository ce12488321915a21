/*
 * Bridges Media3 player events to a VideoPlayerView. It mirrors the playing state into isPrepared
 * and reports state changes and errors to the view's listener. It restarts looping video at the
 * end and recovers when playback falls behind a live window. Most other callbacks do nothing.
 */
package app.dialog3;

import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;

import java.util.List;

public class PlayerStateListener implements Player.Listener {
    public final VideoPlayerView owner;

    public PlayerStateListener(VideoPlayerView view) {
        owner = view;
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {

    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

    }

    @Override
    public void onAudioSessionIdChanged(int i) {

    }

    @Override
    public void onCues(CueGroup cueGroup) {

    }

    @Override
    public void onCues(List<Cue> list) {

    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

    }

    @Override
    public void onDeviceVolumeChanged(int i, boolean b) {

    }

    @Override
    public void onEvents(Player player, Player.Events events) {

    }

    @Override
    public void onIsLoadingChanged(boolean b) {

    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long l) {

    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int i) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {

    }

    @Override
    public void onIsPlayingChanged(boolean b) {
        // isPrepared follows isPlaying, so it becomes false on pause or buffering as well as at
        // the end.
        owner.isPrepared = b;
    }

    @Override
    public void onLoadingChanged(boolean b) {
        // Deprecated callback; delegates to the interface default.
        Player.Listener.super.onLoadingChanged(b);
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException error) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // On STATE_ENDED, the listener gets onPlayStarted and isPrepared is cleared. When
        // videoLoop is set, the player seeks to 0 and plays again, so looping is done here rather
        // than through the player's repeat mode.
        if (playbackState == Player.STATE_ENDED) {
            if (owner.listener != null)
                owner.listener.onPlayStarted();
            owner.isPrepared = false;
            if (owner.videoLoop) {
                owner.player.seekTo(0);
                owner.player.play();
            }
        } else if (playbackState == Player.STATE_READY) {
            // On STATE_READY, which Media3 also reports after each seek or rebuffer, the listener
            // gets onPlayEnded, so it can fire more than once per clip.
            if (owner.listener != null)
                owner.listener.onPlayEnded();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Deprecated combined callback; delegates to the interface default.
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

    }

    @Override
    public void onPositionDiscontinuity(int i) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    @Override
    public void onSeekBackIncrementChanged(long l) {

    }

    @Override
    public void onSeekForwardIncrementChanged(long l) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean b) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // BEHIND_LIVE_WINDOW means the position fell outside the live stream's available window.
        // Seeking to the default position, the live edge, and preparing again resumes playback
        // without telling the listener.
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            if (owner.player != null) {
                owner.player.seekToDefaultPosition();
                owner.player.prepare();
            }
        } else if (owner.listener != null) {
            // Every other error goes to the listener; with no listener set, it is dropped.
            owner.listener.onPlayError(error);
        }
    }

    @Override
    public void onSurfaceSizeChanged(int i, int i1) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int i) {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {

    }

    @Override
    public void onTracksChanged(Tracks trackGroups) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }

    @Override
    public void onVolumeChanged(float v) {

    }
}

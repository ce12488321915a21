// Stand-in for media3's Player (androidx.media3.common), which no registry here serves: the player
// interface, its states and its listener, whose callbacks all do nothing unless overridden.
package androidx.media3.common;

import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;

import java.util.List;

/**
 * media3's Player declares many more members, such as getPlaybackState, getCurrentPosition and
 * removeListener; this stub has only these.
 */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST = 1;

    void setMediaItem(MediaItem mediaItem);

    void addListener(Listener listener);

    void prepare();

    void play();

    void pause();

    void setPlayWhenReady(boolean playWhenReady);

    void seekTo(long positionMs);

    void seekToDefaultPosition();

    void stop();

    void release();

    // The commands a player can take.
    final class Commands {
    }

    // The events of one round of a player's work.
    final class Events {
    }

    // Where a player stood in its media.
    final class PositionInfo {
        /**
         * Only positionMs is kept, set by a one-argument constructor; media3's PositionInfo also
         * carries the item and period indices, the content position and the ad indices.
         */
        public final long positionMs;

        public PositionInfo(long positionMs) {
            this.positionMs = positionMs;
        }
    }

    interface Listener {
        default void onEvents(Player player, Events events) {
        }

        default void onTimelineChanged(Timeline timeline, int reason) {
        }

        default void onMediaItemTransition(MediaItem mediaItem, int reason) {
        }

        default void onTracksChanged(Tracks tracks) {
        }

        default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        }

        default void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        }

        default void onIsLoadingChanged(boolean isLoading) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onAvailableCommandsChanged(Commands availableCommands) {
        }

        default void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        }

        default void onPlaybackSuppressionReasonChanged(int reason) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onPlayerError(PlaybackException error) {
        }

        default void onPlayerErrorChanged(PlaybackException error) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        }

        default void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        }

        default void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        }

        default void onAudioSessionIdChanged(int audioSessionId) {
        }

        default void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        }

        default void onVolumeChanged(float volume) {
        }

        default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        }

        default void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        }

        default void onDeviceVolumeChanged(int volume, boolean muted) {
        }

        default void onVideoSizeChanged(VideoSize videoSize) {
        }

        default void onSurfaceSizeChanged(int width, int height) {
        }

        default void onRenderedFirstFrame() {
        }

        default void onCues(List<Cue> cues) {
        }

        default void onCues(CueGroup cueGroup) {
        }

        default void onMetadata(Metadata metadata) {
        }
    }
}

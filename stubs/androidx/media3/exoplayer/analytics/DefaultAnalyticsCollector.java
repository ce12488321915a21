// Stand-in for media3's DefaultAnalyticsCollector (androidx.media3.exoplayer), which no registry here
// serves: the steps through which the merged event classes of this package (n_2 to x_2) hand an
// event to an analytics listener, one step an event.
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;

public final class DefaultAnalyticsCollector {

    public static void h0(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs, AnalyticsListener listener) {
        listener.onAudioPositionAdvancing(eventTime, playoutStartSystemTimeMs);
    }

    public static void y(AnalyticsListener.EventTime eventTime, long seekBackIncrementMs, AnalyticsListener listener) {
        listener.onSeekBackIncrementChanged(eventTime, seekBackIncrementMs);
    }

    public static void x(AnalyticsListener.EventTime eventTime, int reason, Player.PositionInfo oldPosition,
                         Player.PositionInfo newPosition, AnalyticsListener listener) {
        listener.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
    }

    public static void b(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs, AnalyticsListener listener) {
        listener.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs);
    }

    public static void g(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs,
                         long initializationDurationMs, AnalyticsListener listener) {
        listener.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    public static void F(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData, AnalyticsListener listener) {
        listener.onDownstreamFormatChanged(eventTime, mediaLoadData);
    }

    public static void P(AnalyticsListener.EventTime eventTime, DecoderCounters counters, AnalyticsListener listener) {
        listener.onVideoEnabled(eventTime, counters);
    }

    public static void h(AnalyticsListener.EventTime eventTime, Exception error, AnalyticsListener listener) {
        listener.onAudioSinkError(eventTime, error);
    }

    public static void C(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata, AnalyticsListener listener) {
        listener.onMediaMetadataChanged(eventTime, mediaMetadata);
    }

    public static void u(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation,
                         AnalyticsListener listener) {
        listener.onVideoInputFormatChanged(eventTime, format, evaluation);
    }

    public static void e(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation,
                         AnalyticsListener listener) {
        listener.onAudioInputFormatChanged(eventTime, format, evaluation);
    }

    public static void k0(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
                          AnalyticsListener listener) {
        listener.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
    }

    public static void M(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
                         IOException error, boolean wasCanceled, AnalyticsListener listener) {
        listener.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
    }

    public static void t(AnalyticsListener.EventTime eventTime, boolean isPlaying, AnalyticsListener listener) {
        listener.onIsPlayingChanged(eventTime, isPlaying);
    }

    public static void V(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason, AnalyticsListener listener) {
        listener.onMediaItemTransition(eventTime, mediaItem, reason);
    }

    public static void e0(AnalyticsListener.EventTime eventTime, AnalyticsListener listener) {
        listener.onDrmKeysLoaded(eventTime);
    }

    public static void A(AnalyticsListener.EventTime eventTime, AnalyticsListener listener) {
        listener.onDrmKeysRestored(eventTime);
    }

    public static void Z(AnalyticsListener.EventTime eventTime, AnalyticsListener listener) {
        listener.onDrmKeysRemoved(eventTime);
    }

    public static void o0(AnalyticsListener.EventTime eventTime, AnalyticsListener listener) {
        listener.onPlayerReleased(eventTime);
    }
}

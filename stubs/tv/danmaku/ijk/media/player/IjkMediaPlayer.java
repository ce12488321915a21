// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), a native decoder that no
// registry serves: it decodes nothing, so its frame, packet and traffic counters stay at zero, and
// it keeps the state the app reads back (source, options, playing, position, mute, rate, listeners).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    public interface OnVideoDataOutputListener {
        void onVideoDataOutput(int width, int height, ByteBuffer data);
    }

    public interface OnAudioDataOutputListener {
        void onAudioDataOutput(int channels, int sampleRate, ByteBuffer data);
    }

    public static final int OPT_CATEGORY_PLAYER = 4;

    private static boolean librariesLoaded;
    private static String profileName;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> options = new HashMap<>();
    private final Map<String, String> textOptions = new HashMap<>();
    private final MediaInfo mediaInfo = new MediaInfo();
    private String dataSource;
    private boolean srtEnabled;
    private String srtPath;
    private SurfaceHolder display;
    private Surface surface;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private boolean screenOnWhilePlaying;
    private int audioStreamType;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int mute;
    private int playCacheMs;
    private int delayMs;
    private float playbackRate = 1f;
    private long positionMs;
    private long startedAt;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnNativeInvokeListener onNativeInvokeListener;
    private OnVideoDataOutputListener onVideoDataOutputListener;
    private OnAudioDataOutputListener onAudioDataOutputListener;

    public static void loadLibrariesOnce(Object libLoader, Context context) {
        librariesLoaded = true;
    }

    public static void native_profileBegin(String name) {
        profileName = name;
    }

    // No SRT route is configured without the native library.
    public static String getSrtTemplate() {
        return null;
    }

    public static String getBestIp() {
        return null;
    }

    // Falling back to the plain CDN is not possible either; the caller then turns SRT off.
    public static boolean downToScdn() {
        return false;
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        textOptions.put(category + ":" + name, value);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        dataSource = uri == null ? null : uri.toString();
    }

    @Override
    public void setPlayWithSrt(boolean enabled, String path) {
        srtEnabled = enabled;
        srtPath = path;
    }

    public String _getStreamUrl(String url) {
        return url;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void _setForceDisplay() {
    }

    @Override
    public void setAudioStreamType(int streamType) {
        audioStreamType = streamType;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void _setMute(int mute) {
        this.mute = mute;
    }

    public void _setPlayCache(int ms) {
        playCacheMs = ms;
    }

    public void setDelayMS(int delayMs, long networkTime) {
        this.delayMs = delayMs;
    }

    public void setPlaybackRate(float rate) {
        positionMs = getCurrentPosition();
        startedAt = SystemClock.elapsedRealtime();
        playbackRate = rate;
    }

    // Preparing opens nothing: the player reports itself prepared on the main thread, and starts
    // unless the player option start-on-prepared is 0.
    @Override
    public void prepareAsync() {
        handler.post(() -> {
            if (dataSource == null) {
                return;
            }
            prepared = true;
            Long startOnPrepared = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
            if (startOnPrepared == null || startOnPrepared != 0) {
                start();
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
    }

    @Override
    public void start() {
        if (prepared && !playing) {
            startedAt = SystemClock.elapsedRealtime();
            playing = true;
        }
    }

    @Override
    public void pause() {
        positionMs = getCurrentPosition();
        playing = false;
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
        positionMs = 0;
        dataSource = null;
        options.clear();
    }

    @Override
    public void release() {
        reset();
        display = null;
        surface = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onNativeInvokeListener = null;
        onVideoDataOutputListener = null;
        onAudioDataOutputListener = null;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        startedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return positionMs;
        }
        return positionMs + (long) ((SystemClock.elapsedRealtime() - startedAt) * playbackRate);
    }

    public double getCurrentTime() {
        return getCurrentPosition() / 1000.0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    public int getLastFrame(byte[] out) {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0f;
    }

    public long getTrafficStatisticByteCount() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getVideoCachedPackets() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getAudioCachedPackets() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getVideoPacketCount() {
        return 0;
    }

    public long getVideoPacketSize() {
        return 0;
    }

    public long getVideoPacketAbandonCount() {
        return 0;
    }

    public long getVideoPacketAbandonSize() {
        return 0;
    }

    public long getAudioPacketCount() {
        return 0;
    }

    public long getAudioPacketSize() {
        return 0;
    }

    public long getAudioPacketAbandonCount() {
        return 0;
    }

    public long getAudioPacketAbandonSize() {
        return 0;
    }

    public long getPacketReadLoops() {
        return 0;
    }

    public long getPacketReadTries() {
        return 0;
    }

    public long getReadEAGAIN() {
        return 0;
    }

    public long getSrtRtt() {
        return 0;
    }

    public long getSrtpktRecTotal() {
        return 0;
    }

    public long getSrtPktRecvLossTotal() {
        return 0;
    }

    public long getSrtSendNakTotal() {
        return 0;
    }

    public long getSrtByteRectTotal() {
        return 0;
    }

    public long getSrtLossrate() {
        return 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        onNativeInvokeListener = listener;
    }

    public void setOnVideoDataOutputListener(OnVideoDataOutputListener listener) {
        onVideoDataOutputListener = listener;
    }

    public void setOnAudioDataOutputListener(OnAudioDataOutputListener listener) {
        onAudioDataOutputListener = listener;
    }
}

/*
 * Hosts an ijkplayer engine and a swappable render view inside a FrameLayout, and exposes
 * MediaController-style playback controls over them. setVideoURI releases any previous engine,
 * builds a new IjkMediaPlayer from the PlayerConfig values, wires the listener fields, starts an
 * async prepare and restarts the Stopwatch stats. The listeners and render callbacks move
 * currentState toward targetState: playback starts only once the engine is prepared, targetState
 * is PLAYING and the surface fits the video. PlayerCallback and LoadingCallback events raised
 * while no callback is set are queued and replayed on the handler once one is set. Native invoke
 * events feed the stats and answer engine queries, including the playback rate used to chase live
 * delay. releasePlayer stops the engine on the calling thread and resets and releases it on a
 * background thread.
 */
package com.beldetia.kewlplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import androidx.annotation.NonNull;

import app.async.AsyncExecutors;
import codec.StringCodec;
import app.crypto.XorCodec;
import app.dns.DnsManager;
import app.timing.BufferingCallback;
import app.timing.ChasingPolicy;
import app.timing.CompletionNotifier;
import app.timing.DelayChasingPolicy;
import app.timing.ErrorNotifier;
import app.timing.FirstFrameNotifier;
import app.timing.InfoNotifier;
import app.timing.LoadingCallback;
import app.timing.LoadingNotifier;
import app.timing.PlayerCallback;
import app.timing.PlayerConfig;
import app.timing.PlayerSettings;
import app.timing.PlayerSettingsFactory;
import app.timing.PreparedNotifier;
import app.timing.Stopwatch;
import app.util3.NtpClock;
import app.video.view.VideoControlCallback;

import com.beldetia.common.resource.LMBitmapHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.example.widget.media.IRenderView;
import tv.danmaku.ijk.media.example.widget.media.SurfaceRenderView;
import tv.danmaku.ijk.media.example.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class KewlPlayerVideoHolder extends FrameLayout implements MediaController.MediaPlayerControl, IjkMediaPlayer.OnNativeInvokeListener, IjkMediaPlayer.OnAudioDataOutputListener {

    /**
     * Player states; isInPlaybackState accepts PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED
     * and rejects ERROR, IDLE and PREPARING, so engine calls are made only once prepare has
     * finished.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    public static String tag;
    public static boolean isDebug;
    /**
     * Players keyed by string; releaseAll releases every holder value in it and then empties it.
     */
    public static ConcurrentHashMap<String, Object> instances;
    /** The same map as instances, under the name the room screens look players up by. */
    public static ConcurrentHashMap<String, Object> holderCache;
    /** Whether the player's native libraries loaded, so that a stream can be played at all. */
    public static final boolean isPlayerAvailable;
    /** The same flag, under the name the room screen checks before it opens. */
    public static final boolean playerReady;
    /**
     * The application context taken in the constructor; setDataSource and the audio service lookup
     * in releasePlayer both use it.
     */
    public Context appContext;

    /**
     * currentState is what the engine has reached, targetState is what callers asked for, so a
     * start() issued while preparing is remembered and carried out later by onPrepared or
     * onSurfaceChanged.
     */
    public int currentState = 0; // 当前播放器状态
    public int targetState = 0; // 目标状态
    public Uri videoUri; // 播放链接地址
    public Map<String, String> headers; // header头
    public IMediaPlayer mediaPlayer = null; // 视频播放的核心引擎
    /**
     * Video size as last read from the engine; zero until the engine reports a size, and zero
     * sizes are never pushed to the render view.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Surface size from onSurfaceChanged; when the render view waits for resize, playback starts
     * only once this equals the video size.
     */
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Rotation from info code 10001; setRenderView reapplies it so a newly swapped view keeps the
     * same orientation.
     */
    public int rotationDegree;
    public IRenderView renderView; // 视频播放的View
    /**
     * Holds the surface created while no engine exists; onSurfaceCreated clears it when it binds
     * straight to an engine instead.
     */
    public IRenderView.ISurfaceHolder pendingSurface;
    public VideoControlCallback mediaController; // 视频底层播放操作函数接口
    public PlayerConfig defaultOptions; // 播放器配置文件
    /**
     * Sample aspect ratio from the size listener; setRenderView copies it to a new view only when
     * both parts are positive.
     */
    public int videoSarNum;
    public int videoSarDen;
    /**
     * Receivers of player events; the pending field holds a callback passed to setCallback while
     * queued events still wait to be replayed.
     */
    public PlayerCallback playerCallback;
    public PlayerCallback pendingPlayerCallback;
    public LoadingCallback loadingCallback;
    public LoadingCallback pendingLoadingCallback;
    public BufferingCallback bufferingCallback;
    /**
     * Player events raised while playerCallback is null, in arrival order; setCallback drains them
     * front first, and releasePlayer discards them.
     */
    public ArrayList<Runnable> pendingPlayerActions = new ArrayList<>(10);
    /**
     * Loading events raised while loadingCallback is null; unlike the player queue, releasePlayer
     * leaves this one intact.
     */
    public ArrayList<Runnable> pendingLoadingActions = new ArrayList<>(10);
    /**
     * Latest percentage from the buffering listener; getBufferPercentage reports it only while an
     * engine exists.
     */
    public int bufferPercent;
    /**
     * Play cache in milliseconds; values under 1000 are stored but never sent to the engine, e.g.
     * 500 is kept yet ignored by both onPrepared and setPlayCache.
     */
    public int playCacheMs = 0;
    /**
     * Duration cache where -1 means not yet read; getDuration keeps the first value it reads in a
     * playback state.
     */
    public int durationMs = -1;
    /**
     * Seek target deferred until the engine is playable; seekTo sets it and clears it to 0 once
     * the seek is actually issued.
     */
    public int seekWhenReady;
    /**
     * Selects chasingPolicy in getChasingPolicy; while false, the constant-rate
     * defaultChasingPolicy answers rate queries.
     */
    public boolean chasingEnabled;
    /**
     * Built in the constructor from the config; setVideoURI may overwrite its delay with a
     * host-specific value.
     */
    public ChasingPolicy chasingPolicy;
    /**
     * Passed with srtUrl to setPlayWithSrt each time setVideoURI builds an engine.
     */
    public boolean srtEnabled = false;
    /** The user token the SRT stream is opened with. */
    public String srtToken;
    /** An extra player option the room config turns on, with its value. */
    public boolean extraEnabled;
    public String extraValue;
    public String srtUrl;
    /**
     * Set only through setIsOnLive.
     */
    public boolean isLive;
    // 是否在出错时通知隐藏加载状态
    public boolean notifyLoadingOnError = true;
    /**
     * Set to true in the constructor once the config, settings and chasing policy are in place.
     */
    public boolean initialized = false;
    // 播放器设置
    public PlayerSettings playerSettings;
    // 播放器内核指标采集器
    public Stopwatch stats = new Stopwatch();
    /**
     * Policy that returns rate 1 for every delay, so the engine never speeds playback up.
     */
    public ChasingPolicy defaultChasingPolicy = new ChasingPolicy() {

        @Override
        public float getPlaybackRate(int maxLap, boolean alreadyAdjusted) {
            // Always 1, ignoring both the measured lap and whether a change was already made.
            return 1F;
        }
    };

    // 未传入配置时使用的默认配置
    public PlayerConfig fallbackOptions = new PlayerConfig() {
        // Values used when the constructor gets a null config: minimum buffer 1000 ms, maximum
        // 3000 ms, delay threshold 5000 ms, adjust threshold 2000 ms, chasing factor 4, chasing
        // on, fast chasing and the extra option off.
        @Override
        public int getAdjustThresholdMs() {
            return 2000;
        }

        @Override
        public float getChasingFactor() {
            return 4.0F;
        }

        @Override
        public boolean isExtraOptionEnabled() {
            return false;
        }

        @Override
        public int getMaxBufferMs() {
            return 3000;
        }

        @Override
        public boolean isFastChasing() {
            return false;
        }

        // Five seconds for every host, so setVideoURI turns it into 5000 ms, which beats the 2000
        // ms adjust threshold and becomes the delay threshold for any stream with a host.
        @Override
        public int getHostDelaySeconds(String host) {
            return 5;
        }

        @Override
        public int getMinBufferMs() {
            return 1000;
        }

        @Override
        public boolean isChasingEnabled() {
            return true;
        }

        @Override
        public int getDelayThresholdMs() {
            return 5000;
        }
    };

    static {
        // 解码混淆字符串
        byte[] data = {};
        byte[] key = {-65, -125};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        tag = new String(data, StandardCharsets.UTF_8);
        isDebug = false;
        // holderCache is the same map object as instances, so an entry stored under either name is
        // visible and released through both.
        instances = new ConcurrentHashMap<>();
        holderCache = instances;
        boolean loaded;
        // Native libraries load at most once per process; any Throwable, such as a missing native
        // library, is caught so the class still loads with both availability flags false.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null, null);
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
        }
        isPlayerAvailable = loaded;
        playerReady = loaded;
    }

    /**
     * Builds the view detached from any Activity, picks the config, settings and chasing policy,
     * then creates the render view selected by render and leaves both states IDLE.
     */
    public KewlPlayerVideoHolder(Context context, PlayerConfig options, boolean isLive, boolean render) {
        // The superclass gets the application context too, so getContext() inside the render views
        // refers to the application rather than the caller.
        super(context.getApplicationContext());
        appContext = context.getApplicationContext();

        this.defaultOptions = options;
        // A null config falls back to fallbackOptions, so defaultOptions is non-null for every
        // later read.
        if (options == null) {
            this.defaultOptions = fallbackOptions;
        }

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.playerSettings = PlayerSettingsFactory.create();

        // The policy is built once here with the config's thresholds; with fallbackOptions that
        // means factor 4, delay 5000 ms and adjust 2000 ms.
        if (defaultOptions.isChasingEnabled()) {
            // Fast chasing replaces the configured factor with 1000, far above the fallback's 4.
            float factor = defaultOptions.isFastChasing() ? 1e3F : defaultOptions.getChasingFactor();
            this.chasingPolicy = new DelayChasingPolicy(factor, defaultOptions.getDelayThresholdMs(), defaultOptions.getAdjustThresholdMs());
        } else {
            this.chasingPolicy = defaultChasingPolicy;
        }

        initialized = true;

        byte[] data = {};
        byte[] key = {-53, 46};
        int index = 0;
        int keyIndex = 0;
        while (index < 7) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-68, -93};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < 59) {
            if (keyIndex2 >= 2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        new String(data2, StandardCharsets.UTF_8);
        byte[] data3 = {};
        byte[] key3 = {-81, -8};
        int index3 = 0;
        int keyIndex3 = 0;
        while (index3 < 8) {
            if (keyIndex3 >= 2) {
                keyIndex3 = 0;
            }
            data3[index3] ^= key3[keyIndex3];
            index3++;
            keyIndex3++;
        }
        new String(data3, StandardCharsets.UTF_8);
        byte[] data4 = {};
        byte[] key4 = {99, 50};
        int index4 = 0;
        int keyIndex4 = 0;
        while (index4 < 32) {
            if (keyIndex4 >= 2) {
                keyIndex4 = 0;
            }
            data4[index4] ^= key4[keyIndex4];
            index4++;
            keyIndex4++;
        }
        new String(data4, StandardCharsets.UTF_8);

        // true selects a TextureRenderView, false a SurfaceRenderView; both go through setRender
        // so the render callback is attached either way.
        if (render) {
            setRender(RENDER_TEXTURE_VIEW);
        } else {
            setRender(RENDER_SURFACE_VIEW);
        }

        byte[] data5 = {};
        byte[] key5 = {-76, 80};
        int index5 = 0;
        int keyIndex5 = 0;
        while (index5 < 7) {
            if (keyIndex5 >= 2) {
                keyIndex5 = 0;
            }
            data5[index5] ^= key5[keyIndex5];
            index5++;
            keyIndex5++;
        }
        new String(data5, StandardCharsets.UTF_8);
        byte[] data6 = {};
        byte[] key6 = {-38, 103};
        int index6 = 0;
        int keyIndex6 = 0;
        while (index6 < 22) {
            if (keyIndex6 >= 2) {
                keyIndex6 = 0;
            }
            data6[index6] ^= key6[keyIndex6];
            index6++;
            keyIndex6++;
        }
        new String(data6, StandardCharsets.UTF_8);

        // Sizes and both states start at zero and IDLE so isInPlaybackState is false until an
        // engine is prepared.
        videoWidth = 0;
        videoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        setVisibility(VISIBLE);
    }

    /**
     * Returns a three-slot array: slots 0 and 1 both hold the host and slot 2 the port as text,
     * which is "-1" when the URL names no port; an empty or null URL leaves all three null.
     */
    public static String[] parseHostAndPort(String urlStr) {
        String[] results = new String[3];
        if (!TextUtils.isEmpty(urlStr)) {
            try {
                results[0] = Uri.parse(urlStr).getHost();
                results[1] = Uri.parse(urlStr).getHost();
                // The port is concatenated as a string, so a URL such as one ending in ":8080"
                // gives "8080" in slot 2.
                results[2] = "" + Uri.parse(urlStr).getPort();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Handles size changes by reading the sizes back from the engine rather than trusting the
     * callback arguments, then resizing the render view and relayout.
     */
    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoSarNum = mp.getVideoSarNum();
            videoSarDen = mp.getVideoSarDen();
            // A zero width or height is ignored, so audio-only streams never push a zero size into
            // the view or the external listener.
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    // Landscape when width is at least height: 1280x720 and 720x720 give true,
                    // 720x1280 gives false.
                    renderView.setVideoLand(videoWidth >= videoHeight);
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
                requestLayout();
                // The external listener receives the raw callback arguments, not the values read
                // back from the engine.
                if (screenChangedListener != null) {
                    screenChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
                }
            }
        }
    };

    /**
     * Runs when async prepare finishes: marks PREPARED, applies the stored cache, stamps stats,
     * tells the callback, performs a deferred seek and starts playback if the caller asked for it
     * and the surface is ready.
     */
    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            if (mediaPlayer instanceof IjkMediaPlayer) {
                // Only a cache of at least 1000 ms is sent, matching the same rule in
                // setPlayCache.
                if (playCacheMs >= 1000) {
                    ((IjkMediaPlayer) mediaPlayer)._setPlayCache(playCacheMs);
                }
            }
            Stopwatch collector = stats;
            // preparedTime is stamped only inside a running measurement, i.e. after stats.begin()
            // and before it stops.
            if (!collector.isStopped() && collector.isStarted()) {
                collector.preparedTime = SystemClock.elapsedRealtime();
                byte[] data = {};
                byte[] key = {101, -34};
                int index = 0;
                int keyIndex = 0;
                while (index < 12) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                new String(data, StandardCharsets.UTF_8);
                byte[] data2 = {};
                byte[] key2 = {78, -115};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 14) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    data2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                new String(data2, StandardCharsets.UTF_8);
            }
            byte[] data = {};
            byte[] key = {84, 29};
            int index = 0;
            int keyIndex = 0;
            while (index < 7) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(data, StandardCharsets.UTF_8);
            byte[] data2 = {};
            byte[] key2 = {-43, -38};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 17) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                data2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            new String(data2, StandardCharsets.UTF_8);

            // If no PlayerCallback is set yet, this prepared event is queued and replayed by
            // setCallback.
            notifyReady(KewlPlayerVideoHolder.this);
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            int seekToPosition = seekWhenReady;
            // A seek requested before prepare finished is issued now; seekTo clears seekWhenReady
            // because the engine is now playable.
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }

            // With a known size, a view that waits for resize blocks the start until the surface
            // matches the video; onSurfaceChanged then starts playback when the sizes agree.
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    if (renderView.shouldWaitForResize() && (surfaceWidth != videoWidth || surfaceHeight != videoHeight)) {
                        return;
                    }
                    if (targetState == STATE_PLAYING) {
                        start();
                    }
                }
            } else if (targetState == STATE_PLAYING) {
                // With no video size, as for audio-only streams, playback starts without waiting
                // for any surface.
                start();
            }
        }
    };

    /**
     * On completion the last frame is captured before anything else, while the engine still holds
     * it, then the progress ticker is stopped and both states move to PLAYBACK_COMPLETED.
     */
    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            getLastFrame();
            // Clearing tickerPosted lets the next start() post the ticker again.
            handler.removeCallbacks(progressTicker);
            tickerPosted = false;
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            notifyCompletion(KewlPlayerVideoHolder.this);
        }
    };

    /**
     * Forwards every info code to the callback first, then updates stats or the view for the codes
     * this class handles; it returns true for every code.
     */
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {

        public boolean onInfo(IMediaPlayer player, int taskId, int duration) {
            // The callback sees each code, including those the switch below does not handle.
            notifyInfo(KewlPlayerVideoHolder.this, taskId, duration);
            switch (taskId) {
                // Code 3 marks the first rendered frame: the flag is set, a delayed notifier is
                // posted and the stopwatch records the moment.
                case 3:
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    markFirstFrame(KewlPlayerVideoHolder.this);
                    stats.onFirstFrame();
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    break;
                case 901:
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    break;
                case 902:
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    break;
                // Code 10001 carries the rotation in its second argument; it is stored so a later
                // setRenderView can reapply it.
                case 10001:
                    rotationDegree = duration;
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    if (renderView != null) {
                        renderView.setVideoRotation(duration);
                    }
                    break;
                case 10002:
                    stats.onAudioRenderingStart();
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    break;
                case 10101:
                    stats.onInfo10101();
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    break;
                case 10102:
                    stats.onInfo10102();
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    break;
                case 700:
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    break;
                // Buffering start and end go to the stopwatch first, and the external callback is
                // told only when the stopwatch says this buffering should be reported.
                case 701:
                    stats.onBufferingStart();
                    if (stats.shouldReportBuffering() && bufferingCallback != null) {
                        bufferingCallback.onBufferingStart();
                    }
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    break;
                case 702:
                    stats.onBufferingEnd();
                    if (stats.shouldReportBuffering() && bufferingCallback != null) {
                        bufferingCallback.onBufferingEnd();
                    }
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    break;
                case 703:
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    break;
                case 800:
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    break;
                case 801:
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    break;
                case 802:
                    XorCodec.codec.decode(new byte[]{}, new byte[]{});
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * On any engine error both states become ERROR, the loading indicator is hidden if configured,
     * and the error goes to the callback or its queue.
     */
    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            byte[] data = {};
            byte[] key = {121, 90};
            int index = 0;
            int keyIndex = 0;
            while (index < 7) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(data, StandardCharsets.UTF_8);
            byte[] data2 = {63};
            byte[] key2 = {19, 58};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 1) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                data2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            new String(data2, StandardCharsets.UTF_8);
            // ERROR in both states makes isInPlaybackState false, so later start, seek and
            // position calls stop reaching the engine.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // With notifyLoadingOnError false the loading state is left as it was, for callers
            // that handle it themselves.
            if (notifyLoadingOnError) {
                notifyLoading(KewlPlayerVideoHolder.this, false);
            }
            notifyError(KewlPlayerVideoHolder.this, what, extra);
            // Returning true reports the error as handled, which for ijkplayer, as for Android's
            // MediaPlayer, keeps a completion callback from following it.
            return true;
        }
    };

    /**
     * Keeps only the latest percentage; earlier values are overwritten.
     */
    public IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercent = percent;
        }
    };

    /**
     * Optional listener told about non-zero video size changes after the render view has been
     * updated.
     */
    public IMediaPlayer.OnVideoSizeChangedListener screenChangedListener;

    public void setmScreenChangedListener(IMediaPlayer.OnVideoSizeChangedListener screenChangedListener) {
        this.screenChangedListener = screenChangedListener;
    }

    /**
     * Surface events from the render view; each method first drops events whose holder belongs to
     * a view other than the current renderView, such as one just replaced in setRenderView.
     */
    public IRenderView.IRenderCallback renderCallback = new IRenderView.IRenderCallback() {
        public void onSurfaceChanged(@NonNull IRenderView.ISurfaceHolder holder, int format, int width, int height) {
            if (holder.getRenderView() != renderView) {
                byte[] data = {};
                byte[] key = {6, -73};
                int index = 0;
                int keyIndex = 0;
                while (index < 44) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                new String(data, StandardCharsets.UTF_8);
                return;
            }
            // The new surface size is recorded even if no engine exists yet, so onPrepared can
            // compare it later.
            surfaceWidth = width;
            surfaceHeight = height;

            // Playback starts here only when the caller asked to play, an engine exists and the
            // view either does not wait for resize or the surface now matches the video size.
            boolean isValidState = targetState == STATE_PLAYING;
            boolean hasValidSize = !renderView.shouldWaitForResize() || (videoWidth == width && videoHeight == height);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                // A pending seek is issued before start so playback begins at the requested
                // position.
                if (seekWhenReady != 0) {
                    seekTo(seekWhenReady);
                }
                start();
            }
            // Every surface change on a live engine asks it to force a redraw; mediaPlayer is only
            // ever assigned an IjkMediaPlayer, so the cast holds.
            if (mediaPlayer != null) {
                ((IjkMediaPlayer) mediaPlayer)._setForceDisplay();
            }
        }

        // A new surface is bound to the engine at once, or held in pendingSurface when no engine
        // exists yet.
        public void onSurfaceCreated(@NonNull IRenderView.ISurfaceHolder holder, int width, int height) {
            if (holder.getRenderView() != renderView) {
                byte[] data = {};
                byte[] key = {4, 6};
                int index = 0;
                int keyIndex = 0;
                while (index < 44) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                new String(data, StandardCharsets.UTF_8);
                return;
            }
            pendingSurface = null;
            if (mediaPlayer == null) {
                pendingSurface = holder;
            } else {
                // Only SurfaceView-backed holders have a SurfaceHolder; for those the format is
                // set to TRANSLUCENT before binding.
                if (holder.getSurfaceHolder() != null) {
                    holder.getSurfaceHolder().setFormat(PixelFormat.TRANSLUCENT);
                }
                holder.bindToMediaPlayer(mediaPlayer);
            }
        }

        // When the current view's surface goes away the engine's display is cleared so it stops
        // drawing to it; the engine itself keeps running.
        public void onSurfaceDestroyed(@NonNull IRenderView.ISurfaceHolder holder) {
            if (holder.getRenderView() != renderView) {
                byte[] data = {};
                byte[] key = {15, -124};
                int index = 0;
                int keyIndex = 0;
                while (index < 46) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                new String(data, StandardCharsets.UTF_8);
                return;
            }

            byte[] data = {};
            byte[] key = {-33, 54};
            int index = 0;
            int keyIndex = 0;
            while (index < 7) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(data, StandardCharsets.UTF_8);
            byte[] data2 = {};
            byte[] key2 = {-95, 26};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 28) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                data2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            new String(data2, StandardCharsets.UTF_8);
            Objects.toString(KewlPlayerVideoHolder.this);
            clearDisplay();
        }
    };

    /**
     * False from each setVideoURI until the first rendered frame; getIsFirstFrame reads it.
     */
    public AtomicBoolean firstFrameRendered = new AtomicBoolean(false);
    /**
     * Render types accepted by setRender; any other value leaves the current view in place.
     */
    private static final int RENDER_NONE = 0;
    private static final int RENDER_SURFACE_VIEW = 1;
    private static final int RENDER_TEXTURE_VIEW = 2;

    public boolean getIsFirstFrame() {
        return firstFrameRendered.get();
    }

    /**
     * Sets the first-frame flag and posts a FirstFrameNotifier on the holder's handler 10 ms
     * later, so the notice reaches the handler thread after the info callback has returned.
     */
    public static void markFirstFrame(KewlPlayerVideoHolder holder) {
        byte[] data = {};
        byte[] key = {-111, -92};
        int index = 0;
        int keyIndex = 0;
        while (index < 21) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-53, -74};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < 26) {
            if (keyIndex2 >= 2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        new String(data2, StandardCharsets.UTF_8);
        holder.firstFrameRendered.set(true);
        holder.handler.postDelayed(new FirstFrameNotifier(holder), 10L);
    }

    /**
     * Delivers the prepared event now, or queues it while no callback is set; with no callback and
     * no engine the event is dropped.
     */
    public static void notifyReady(KewlPlayerVideoHolder holder) {
        if (holder.playerCallback == null) {
            if (holder.mediaPlayer != null) {
                holder.pendingPlayerActions.add(new PreparedNotifier(holder));
            }
        } else {
            holder.playerCallback.onPrepared();
        }
    }

    /**
     * Same delivery rule as notifyReady for completion: direct if a callback exists, queued if
     * only an engine exists, dropped otherwise.
     */
    public static void notifyCompletion(KewlPlayerVideoHolder holder) {
        if (holder.playerCallback == null) {
            if (holder.mediaPlayer != null) {
                holder.pendingPlayerActions.add(new CompletionNotifier(holder));
            }
        } else {
            holder.playerCallback.onCompletion();
        }
    }

    /**
     * Records what and extra in the stopwatch first, so the error codes are kept even when the
     * event itself is queued or dropped.
     */
    public static void notifyError(KewlPlayerVideoHolder holder, int what, int extra) {
        Stopwatch collector = holder.stats;
        if (collector != null) {
            collector.stateI = what;
            collector.stateJ = extra;
        }
        if (holder.playerCallback == null) {
            if (holder.mediaPlayer != null) {
                holder.pendingPlayerActions.add(new ErrorNotifier(holder, what, extra));
            }
        } else {
            // With a callback set, the error is delivered only while an engine exists; errors
            // arriving after releasePlayer nulled the engine are not passed on.
            if (holder.mediaPlayer != null) {
                holder.playerCallback.onError(what, extra);
            }
        }
    }

    /**
     * Same delivery rule as notifyReady, carrying the info code and its argument.
     */
    public static void notifyInfo(KewlPlayerVideoHolder holder, int taskId, int duration) {
        if (holder.playerCallback == null) {
            if (holder.mediaPlayer != null) {
                holder.pendingPlayerActions.add(new InfoNotifier(holder, taskId, duration));
            }
        } else {
            holder.playerCallback.onInfo(taskId, duration);
        }
    }

    /**
     * Loading changes are delivered directly or queued; unlike the player events, the queue is
     * used even when no engine exists.
     */
    public static void notifyLoading(KewlPlayerVideoHolder holder, boolean show) {
        byte[] data = {};
        StringCodec codec = XorCodec.codec;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        holder.toString();
        codec.decode(new byte[]{}, new byte[]{});
        if (holder.loadingCallback == null) {
            holder.pendingLoadingActions.add(new LoadingNotifier(holder, show));
        } else {
            holder.loadingCallback.onLoadingChanged(show);
        }
    }

    /**
     * Turns a byte count over waitTimeMs into a per-second rate and formats it in one of three
     * scales; non-positive time or bytes each return their own fixed text.
     */
    public static String formatSpeed(long lap, long waitTimeMs) {
        if (waitTimeMs <= 0) {
            byte[] data = {};
            byte[] key = {72, -30};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            return new String(data, StandardCharsets.UTF_8);
        } else if (lap <= 0) {
            byte[] data = {};
            byte[] key = {-8, 7};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            return new String(data, StandardCharsets.UTF_8);
        }

        // Rate per second is lap * 1000 / waitTimeMs; getPlayerInfoText passes 1000 ms, so the
        // rate equals lap.
        float result = lap * 1000f / waitTimeMs;
        // Example with waitTimeMs 1000: lap 2,500,000 is shown as 2.5 in the top scale, 45,000 as
        // 45.0 in the middle one, and 512 falls through as the whole number 512.
        if (result >= 1000 * 1000) {
            byte[] data = {};
            byte[] key = {-117, 37};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            return String.format(Locale.US, new String(data, StandardCharsets.UTF_8), result / 1000 / 1000);
        } else if (result >= 1000) {
            byte[] data = {};
            byte[] key = {-28, -112};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            return String.format(Locale.US, new String(data, StandardCharsets.UTF_8), result / 1000);
        } else {
            byte[] data = {};
            byte[] key = {104, 51};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            // The lowest scale truncates to a whole number, so 999.9 is shown as 999.
            return String.format(Locale.US, new String(data, StandardCharsets.UTF_8), (long) result);
        }
    }

    public int getmVideoWidth() {
        return videoWidth;
    }

    public int getmVideoHeight() {
        return videoHeight;
    }

    /**
     * Receives the decoded audio that the engine hands to onAudioDataOutput.
     */
    public void setAudioDataListener(IjkMediaPlayer.OnAudioDataOutputListener listener) {
        audioDataListener = listener;
    }

    public IjkMediaPlayer.OnAudioDataOutputListener audioDataListener;

    /**
     * Registered on each engine in setVideoURI; forwards the buffer unchanged and drops it while
     * no listener is set.
     */
    @Override
    public void onAudioDataOutput(int size, int sampleRate, ByteBuffer buffer) {
        if (audioDataListener != null) {
            audioDataListener.onAudioDataOutput(size, sampleRate, buffer);
        }
    }

    /**
     * Created on the constructing thread's looper, so the ticker, replayed events, first-frame
     * notices and release callbacks all run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Guards start() from posting a second ticker; cleared whenever the ticker is removed.
     */
    public boolean tickerPosted = false;
    /**
     * Reposts itself every second while an engine exists and reports position and duration only
     * while playing; once mediaPlayer is null it stops reposting.
     */
    public Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                handler.postDelayed(progressTicker, 1000L);
                if (mediaPlayer.isPlaying()) {
                    long position = mediaPlayer.getCurrentPosition();
                    long duration = getDuration();
                    if (playerCallback != null) {
                        playerCallback.onProgress(position, duration);
                    }
                }
            }
        }
    };
    /**
     * Rate last answered to the engine, when it was adopted and whether the last query changed it;
     * these drive the rate-change rule in onNativeInvoke.
     */
    public float playbackSpeed = 1f;
    public long speedSampleTime = 0;
    public boolean speedAdjusted = false;

    /**
     * Handles events and queries from the native layer: most codes stamp or accumulate stopwatch
     * values, while 75264 and 75265 write answers back into args.
     */
    public boolean onNativeInvoke(int what, Bundle args) {
        String emptyHost = "";
        boolean ret = false;
        switch (what) {
            // Code 73730 stamps markT, the start of the span that updateStats measures, but only
            // inside a running measurement.
            case 73730: {
                if (args != null) {
                    Stopwatch collector = stats;
                    byte[] data = {};
                    StringCodec codec = XorCodec.codec;
                    if (args.getInt(codec.decode(data, new byte[]{})) == 0) {
                        ret = true;
                    }
                    args.getString(codec.decode(new byte[]{}, new byte[]{}), "");
                    args.getInt(codec.decode(new byte[]{}, new byte[]{}));
                    if (!collector.isStopped() && collector.isStarted()) {
                        collector.markT = SystemClock.elapsedRealtime();
                        codec.decode(new byte[]{}, new byte[]{});
                        if (ret) {
                            codec.decode(new byte[]{}, new byte[]{});
                        } else {
                            codec.decode(new byte[]{}, new byte[]{});
                        }
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                    }
                }
                break;
            }
            // Code 74244 adds a positive byte count to markU; zero or negative counts are ignored.
            case 74244: {
                if (args != null) {
                    Stopwatch collector = stats;
                    byte[] data = {};
                    byte[] key = {-76, -48};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < data.length) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    int bytesRead = args.getInt(new String(data, StandardCharsets.UTF_8));
                    if (!collector.isStopped() && collector.isStarted() && bytesRead > 0) {
                        collector.markU += (long) bytesRead;
                    }
                }
                break;
            }
            // Code 74496 restarts the pause mark and stamps startOffset, so a later 74497 can
            // stamp totalPause once.
            case 74496: {
                if (args != null) {
                    Stopwatch collector = stats;
                    byte[] data = {};
                    StringCodec codec = XorCodec.codec;
                    String url = args.getString(codec.decode(data, new byte[]{}), "");
                    if (!collector.isStopped() && collector.isStarted()) {
                        // totalPause goes back to 0 here, which is what lets the next 74497 record
                        // a new time.
                        collector.totalPause = 0L;
                        collector.subtitle = url;
                        collector.startOffset = SystemClock.elapsedRealtime();
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                    }
                }
                break;
            }
            // Code 74497 stores the title only when its status int is 0, and stamps totalPause
            // only the first time after a 74496.
            case 74497: {
                if (args != null) {
                    Stopwatch collector = stats;
                    byte[] data = {};
                    StringCodec codec = XorCodec.codec;
                    args.getString(codec.decode(data, new byte[]{}), "");
                    if (args.getInt(codec.decode(new byte[]{}, new byte[]{})) == 0) {
                        ret = true;
                    }
                    String title = args.getString(codec.decode(new byte[]{}, new byte[]{}), "");
                    if (!collector.isStopped() && collector.isStarted()) {
                        if (ret) {
                            collector.title = title;
                        }
                        // totalPause is stamped only if startOffset was set and no pause was
                        // recorded yet, so repeated events keep the first time.
                        if (collector.startOffset > 0L && collector.totalPause == 0L) {
                            collector.totalPause = SystemClock.elapsedRealtime();
                            codec.decode(new byte[]{}, new byte[]{});
                            if (ret) {
                                codec.decode(new byte[]{}, new byte[]{});
                            } else {
                                codec.decode(new byte[]{}, new byte[]{});
                            }
                            codec.decode(new byte[]{}, new byte[]{});
                            codec.decode(new byte[]{}, new byte[]{});
                            codec.decode(new byte[]{}, new byte[]{});
                            codec.decode(new byte[]{}, new byte[]{});
                            codec.decode(new byte[]{}, new byte[]{});
                        }
                    }
                }
                break;
            }
            // Code 74752 carries a JSON payload with a timestamp; it feeds the running delay
            // average, the latest delay and a one-time stage duration.
            case 74752: {
                if (args != null) {
                    byte[] data = {};
                    byte[] key = {-101, -87};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < data.length) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    String json = args.getString(new String(data, StandardCharsets.UTF_8));
                    if (!TextUtils.isEmpty(json)) {
                        Stopwatch collector = stats;
                        // startCount keeps the local time of the first payload only.
                        if (collector.startCount <= 0L) {
                            collector.startCount = SystemClock.elapsedRealtime();
                        }
                        try {
                            JSONObject obj = new JSONObject(json);
                            byte[] data2 = {-47, 42};
                            byte[] key2 = {-76, 94};
                            int index2 = 0;
                            int keyIndex2 = 0;
                            while (index2 < 2) {
                                if (keyIndex2 >= 2) {
                                    keyIndex2 = 0;
                                }
                                data2[index2] ^= key2[keyIndex2];
                                index2++;
                                keyIndex2++;
                            }
                            // getLong throws when the field is missing or not a number; the catch
                            // below then skips the delay maths but the payload is still counted.
                            long ts = obj.getLong(new String(data2, StandardCharsets.UTF_8));

                            // stepCount keeps the first positive timestamp ever seen, not the
                            // latest.
                            if (collector.stepCount <= 0L) {
                                collector.stepCount = ts;
                            }

                            // The gap is network time minus the payload timestamp, computed only
                            // when both are positive.
                            long nowMs = NtpClock.getNetworkTime();
                            if (nowMs > 0L && ts > 0L) {
                                long gap = nowMs - ts;
                                double average = collector.averageRate;
                                long count = collector.sessionCount;
                                long nextCount = count + 1L;
                                // Running mean over all samples: an average of 100 over 3 samples
                                // plus a gap of 200 gives (300 + 200) / 4 = 125.
                                collector.averageRate = (average * count + gap) / nextCount;
                                collector.sessionCount = nextCount;
                                // totalLaps holds the latest gap; getCurrentKeyFrameDelayMS and
                                // getPlayerInfoText read it.
                                collector.totalLaps = gap;

                                long startCount = collector.startCount;
                                // Computed once: when the clock is synced it is startCount plus
                                // the clock offset minus stepCount, otherwise -1 minus stepCount.
                                if (startCount > 0L && collector.stepCount > 0L && collector.lastStageDuration <= 0L) {
                                    NtpClock clock = NtpClock.getInstance();
                                    collector.lastStageDuration = (clock.synced ? startCount + clock.offset : -1L) - collector.stepCount;
                                }
                            }
                        } catch (JSONException e) {
                        }
                        // Every non-empty payload is counted here, including ones that failed to
                        // parse.
                        collector.checkpointE += 1L;
                    }
                }
                break;
            }
            // Codes 75008 and 75009 only stamp a time into the stopwatch while a measurement runs.
            case 75008: {
                Stopwatch collector = stats;
                if (!collector.isStopped() && collector.isStarted()) {
                    collector.segmentCount = SystemClock.elapsedRealtime();
                }
                break;
            }
            case 75009: {
                Stopwatch collector = stats;
                if (!collector.isStopped() && collector.isStarted()) {
                    collector.lapCount = SystemClock.elapsedRealtime();
                }
                break;
            }
            // Answers a native query by writing values into args; on both paths value ends up 0
            // and the host string written is empty.
            case 75264: {
                if (args != null) {
                    byte[] data = {};
                    StringCodec codec = XorCodec.codec;
                    int value;
                    String curHost;
                    if (!TextUtils.isEmpty(args.getString(codec.decode(data, new byte[]{})))) {
                        Objects.requireNonNull(DnsManager.getInstance());
                        value = (int) 0L;
                        Objects.requireNonNull(DnsManager.getInstance());
                        curHost = null;
                    } else {
                        curHost = "";
                        value = 0;
                    }
                    // The first flag is 1 only for a non-zero value, so with value 0 it is written
                    // as 0.
                    args.putInt(codec.decode(new byte[]{}, new byte[]{}), value == 0 ? 0 : 1);
                    args.putInt(codec.decode(new byte[]{}, new byte[]{}), value);
                    args.putInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                    args.putInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                    args.putString(codec.decode(new byte[]{}, new byte[]{}), curHost != null ? curHost : emptyHost);
                }
                break;
            }
            // Answers the engine's rate query: the chasing policy proposes a rate for the reported
            // delay, a change away from normal speed is refused for 60 s after the last change,
            // and the chosen rate goes back scaled by 1000.
            case 75265: {
                if (args != null) {
                    byte[] data = {};
                    StringCodec codec = XorCodec.codec;
                    int mediaDelayMs = args.getInt(codec.decode(data, new byte[]{}));
                    // speedAdjusted tells the policy whether the previous query changed the rate.
                    float newRate = getChasingPolicy().getPlaybackRate(mediaDelayMs, speedAdjusted);

                    if (newRate != playbackSpeed) {
                        long currentTime = new Date().getTime();
                        // While at normal speed and less than 60,000 ms after the last adopted
                        // change, the proposal is refused and the rate stays 1.0; speedSampleTime
                        // starts at 0, so the first proposal is always accepted.
                        if (Math.abs(playbackSpeed - 1.0f) <= 0.001f && currentTime < speedSampleTime + 1000 * 60) {
                            speedAdjusted = false;
                            newRate = playbackSpeed;
                        } else {
                            // Accepting records the time, so a return to 1.0 at time T blocks new
                            // changes until T + 60 s, while a change from a non-normal rate is
                            // always accepted.
                            speedAdjusted = true;
                            playbackSpeed = newRate;
                            speedSampleTime = currentTime;
                        }
                    }

                    // The rate is sent as an integer in thousandths: 1.25 becomes 1250 and 1.0
                    // becomes 1000.
                    args.putInt(codec.decode(new byte[]{}, new byte[]{}), 1);
                    args.putInt(codec.decode(new byte[]{}, new byte[]{}), (int) (newRate * 1000f));
                }
                break;
            }
            // Unlisted codes return false, which is what ret still holds on this path; every
            // listed case returns true, even when args was null.
            default:
                return ret;
        }
        return true;
    }

    // 下边是底层操作函数
    public boolean canPause() {
        return true;
    }

    /**
     * Seeking both ways is always reported as allowed; seekTo itself defers the seek until the
     * engine is playable.
     */
    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    /**
     * Latest network delay from native event 74752, with negative or missing values reported as 0.
     */
    public long getCurrentKeyFrameDelayMS() {
        return stats.totalLaps > 0 ? stats.totalLaps : 0;
    }

    /**
     * 0 when there is no engine or the stream has no audio metadata.
     */
    public int getAudioSampleRate() {
        int audioSampleRate = 0;

        if (mediaPlayer != null) {
            if (mediaPlayer.getMediaInfo().mMeta != null && mediaPlayer.getMediaInfo().mMeta.mAudioStream != null) {
                audioSampleRate = mediaPlayer.getMediaInfo().mMeta.mAudioStream.mSampleRate;
            } else {
                audioSampleRate = 0;
            }
        }
        return audioSampleRate;
    }

    /**
     * Maps channel layout 4 to 1 and layout 3 to 2; any other layout, no audio metadata or no
     * engine gives 0.
     */
    public int getAudioChannel() {
        int audioChannel = 0;

        if (mediaPlayer != null) {
            if (mediaPlayer.getMediaInfo().mMeta != null && mediaPlayer.getMediaInfo().mMeta.mAudioStream != null) {
                if (4L == mediaPlayer.getMediaInfo().mMeta.mAudioStream.mChannelLayout) {
                    audioChannel = 1;
                } else if (3L == mediaPlayer.getMediaInfo().mMeta.mAudioStream.mChannelLayout) {
                    audioChannel = 2;
                }
            } else {
                audioChannel = 0;
            }
        }
        return audioChannel;
    }

    @Override
    public int getAudioSessionId() {
        // Always 0; no audio session is exposed.
        return 0;
    }

    /**
     * The stored percentage is reported only while an engine exists, otherwise 0.
     */
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercent;
        }

        return 0;
    }

    /**
     * chasingPolicy applies only when chasingEnabled is true; otherwise the constant rate-1 policy
     * answers.
     */
    public ChasingPolicy getChasingPolicy() {
        return chasingEnabled ? chasingPolicy : this.defaultChasingPolicy;
    }

    /**
     * 0 outside a playback state, so positions are never read from an engine that is idle,
     * preparing or in error.
     */
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Only an IjkMediaPlayer in a playback state reports this; otherwise 0.
     */
    public double getCurrentTime() {
        if (isInPlaybackState() && mediaPlayer instanceof IjkMediaPlayer) {
            return ((IjkMediaPlayer) mediaPlayer).getCurrentTime();
        } else {
            return 0D;
        }
    }

    public int getDuration() {
        // Reads the engine once it is playable and keeps that value; before then it returns -1 and
        // tries again on the next call.
        if (durationMs == -1) {
            if (isInPlaybackState()) {
                durationMs = (int) mediaPlayer.getDuration();
            } else {
                durationMs = -1;
            }
        }
        return durationMs;
    }

    /**
     * One bitmap reused across calls; replaced only when the video size changes.
     */
    public Bitmap lastFrameBitmap;

    /**
     * Copies the engine's last frame into lastFrameBitmap and returns it; without an engine or a
     * size it returns the previous bitmap, which may be null.
     */
    public Bitmap getLastFrame() {
        if (mediaPlayer == null) {
            return lastFrameBitmap;
        }

        if (!(mediaPlayer instanceof IjkMediaPlayer)) {
            return lastFrameBitmap;
        }
        IjkMediaPlayer ijk = (IjkMediaPlayer) mediaPlayer;
        int width = ijk.getVideoWidth();
        int height = ijk.getVideoHeight();

        // With no video size, as for audio-only streams, the previous bitmap is returned
        // unchanged.
        if (width <= 0 || height <= 0) {
            return lastFrameBitmap;
        }
        if (lastFrameBitmap == null) {
            lastFrameBitmap = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, width, height);
        } else if (lastFrameBitmap.getWidth() != width || lastFrameBitmap.getHeight() != height) {
            // The old bitmap is recycled before a new one of the new size is made, so a size
            // change does not keep both alive.
            if (lastFrameBitmap != null && !lastFrameBitmap.isRecycled()) {
                lastFrameBitmap.recycle();
            }
            lastFrameBitmap = null;
            lastFrameBitmap = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, width, height);
        }

        if (lastFrameBitmap != null) {
            // Four bytes per ARGB_8888 pixel: a 1280x720 frame needs 3,686,400 bytes.
            byte[] mLastFrameBytes = new byte[width * height * 4];
            int read = ijk.getLastFrame(mLastFrameBytes);
            // Pixels are copied only when the engine filled the whole buffer; a short read leaves
            // the bitmap with its previous contents.
            if (read == mLastFrameBytes.length) {
                lastFrameBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(mLastFrameBytes));
            }
        }
        return lastFrameBitmap;
    }

    /**
     * Builds a multi-line text of engine cache, frame rate, packet, speed and stopwatch figures;
     * empty when there is no IjkMediaPlayer.
     */
    public String getPlayerInfoText() {
        StringBuilder sb = new StringBuilder();
        if (mediaPlayer == null) {
            return sb.toString();
        }
        if (!(mediaPlayer instanceof IjkMediaPlayer)) {
            return sb.toString();
        }
        IjkMediaPlayer ijkMP = (IjkMediaPlayer) mediaPlayer;

        long bufferDuration = ijkMP.getVideoCachedDuration();
        long bufferPackets = ijkMP.getVideoCachedPackets();
        long bufferBytes = ijkMP.getVideoCachedBytes();

        boolean useApproximate = false;
        // When the engine reports no cached video duration but has cached packets and bytes,
        // duration is estimated from packets and output frame rate, e.g. 50 packets at 25 fps
        // gives 2000 ms, and marked as approximate.
        if (bufferDuration == 0 && bufferPackets > 0 && bufferBytes > 0) {
            float fps = ijkMP.getVideoOutputFramesPerSecond();
            if (fps > 0) {
                bufferDuration = Math.round(bufferPackets * 1000.0 / fps);
                useApproximate = true;
            }
        }
        // Both elapsed values are measured from the stopwatch start and shown as 0 when negative.
        long elapsed = stats.getElapsedBase() - stats.getStartRealtime();
        long elapsedToFirstPkt = stats.getStageStart() - stats.getStartRealtime();
        sb.append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(stats.getLabel()).append('\n');
        sb.append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(elapsed > 0 ? elapsed : 0).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(elapsedToFirstPkt > 0 ? elapsedToFirstPkt : 0).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(stats.getSegmentCountTotal()).append('\n');
        sb.append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(stats.getStageIndex()).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(stats.getElapsedTime()).append('\n');
        sb.append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(stats.getPauseTime()).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(stats.getMaxTime()).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(ijkMP.getVideoWidth()).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(ijkMP.getVideoHeight()).append('\n');
        sb.append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(ijkMP.getAudioCachedDuration()).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(ijkMP.getAudioCachedPackets()).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(ijkMP.getAudioCachedBytes()).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append('\n');
        sb.append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(bufferDuration).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(useApproximate ? XorCodec.codec.decode(new byte[]{}, new byte[]{}) : "").append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(bufferPackets).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(bufferBytes).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append('\n');
        sb.append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(ijkMP.getVideoDecodeFramesPerSecond()).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(ijkMP.getVideoOutputFramesPerSecond()).append('\n');
        sb.append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(ijkMP.getAudioPacketCount()).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(ijkMP.getAudioPacketSize()).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append('\n');
        sb.append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(ijkMP.getVideoPacketCount()).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(ijkMP.getVideoPacketSize()).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append('\n');
        // The engine's TCP speed is treated as bytes over one second, so formatSpeed shows it
        // without rescaling time.
        sb.append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(formatSpeed(ijkMP.getTcpSpeed(), 1000)).append('\n');

        long pktSize = ijkMP.getAudioPacketSize() + ijkMP.getVideoPacketSize();
        double audioCache = stats.getAccumulatedLap();
        sb.append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(pktSize).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(audioCache).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append('\n');
        // EAGAIN reads are shown per ten thousand tries: 5 of 1000 tries gives 50, and no tries
        // gives 0.
        sb.append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(ijkMP.getReadEAGAIN()).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append((ijkMP.getPacketReadTries() > 0) ? (int) (ijkMP.getReadEAGAIN() * 10000.0 / ijkMP.getPacketReadTries()) : 0).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append('\n');
        sb.append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(stats.getTotalLaps() > 0 ? String.valueOf(stats.getTotalLaps()) : XorCodec.codec.decode(new byte[]{}, new byte[]{})).append(XorCodec.codec.decode(new byte[]{}, new byte[]{})).append('\n');

        return sb.toString();
    }

    public int getRotationDegree() {
        return this.rotationDegree;
    }

    public Stopwatch getStats() {
        return stats;
    }

    /**
     * True only when playable and the engine reports playing, so a paused or completed engine
     * returns false.
     */
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Connects the controls to this view and anchors them to the parent view when there is one,
     * else to this view; it does nothing until both an engine and a controller exist.
     */
    public final void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.attachControls(this);
            View anchorView = this;

            if (this.getParent() instanceof View) {
                anchorView = (View) this.getParent();
            }
            mediaController.attachAnchor(anchorView);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    /**
     * targetState becomes PAUSED even when the engine is not yet playing, so a pending onPrepared
     * or surface change will not start it.
     */
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * A playable engine exists and has finished preparing without error.
     */
    public boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    /**
     * True only for an exact match with the current URI string while an engine exists; after
     * release it is false for every url.
     */
    public boolean isSameSource(String url) {
        if (mediaPlayer != null) {
            if (videoUri != null && videoUri.toString().equals(url)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSameUri(String url) {
        return isSameSource(url);
    }

    /**
     * Beyond releasing the engine, every posted runnable on the handler is dropped, including
     * queued callback replays and first-frame notices.
     */
    public void release() {
        releasePlayer(true, null);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops the ticker and hands the engine to a background ReleaseTask; clearTarget also resets
     * targetState, and onStop runs on the handler, after the release or at once when there is no
     * engine.
     */
    public void releasePlayer(boolean clearTarget, Runnable onStop) {
        handler.removeCallbacks(progressTicker);
        tickerPosted = false;

        if (mediaPlayer != null) {
            // stop() runs on the calling thread so playback halts at once; the slower reset and
            // release happen in ReleaseTask.
            mediaPlayer.stop();
            ReleaseTask task = new ReleaseTask(mediaPlayer, handler, onStop);
            // The field is nulled right away so callers can build a new engine while the old one
            // is still being released.
            mediaPlayer = null;

            byte[] data = {};
            byte[] key = {13, -15};
            int index = 0;
            int keyIndex = 0;
            while (index < 32) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            AsyncExecutors.startThread(task, new String(data, StandardCharsets.UTF_8), 0);

            currentState = STATE_IDLE;
            // With clearTarget false the caller's wish to play survives, so a new engine built
            // afterwards starts once prepared.
            if (clearTarget) {
                targetState = STATE_IDLE;
            }

            byte[] data2 = {};
            byte[] key2 = {-33, -47};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 5) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                data2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            AudioManager audioManager = (AudioManager) appContext.getSystemService(new String(data2, StandardCharsets.UTF_8));
            // Audio focus is given up whenever an engine is released.
            audioManager.abandonAudioFocus(null);
        } else if (onStop != null) {
            // With no engine, onStop is posted at once rather than after the 500 ms release delay.
            handler.post(onStop);
        }
        // Queued player events belong to the released engine and are discarded in every case.
        pendingPlayerActions.clear();
    }

    /**
     * Resets and releases one engine off the calling thread, then posts the callback back on the
     * given handler.
     */
    public static class ReleaseTask implements Runnable {

        public IMediaPlayer player;
        public Handler handler;
        public Runnable callback;

        public ReleaseTask(IMediaPlayer mp, Handler h, Runnable cb) {
            player = mp;
            handler = h;
            callback = cb;
        }

        @Override
        public void run() {
            // reset comes before release so the engine stops its work before its resources are
            // freed.
            player.reset();
            player.release();
            player = null;
            if (callback != null) {
                // The callback runs 500 ms after release finishes, on the handler's thread.
                handler.postDelayed(callback, 500L);
            }
        }
    }

    /**
     * Seeks now when playable; otherwise stores the target, which onPrepared or onSurfaceChanged
     * issues later, and a later request replaces an earlier one.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenReady = 0;
        } else {
            seekWhenReady = msec;
        }
    }

    public void setBufferingCallback(BufferingCallback callback) {
        bufferingCallback = callback;
    }

    /**
     * Assigns the callback at once when nothing is queued; otherwise it takes effect on the
     * handler, which then replays the queued events in arrival order.
     */
    public void setCallback(PlayerCallback callback) {
        if (pendingPlayerActions.size() == 0) {
            playerCallback = callback;
        } else {
            pendingPlayerCallback = callback;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playerCallback = pendingPlayerCallback;
                    pendingPlayerCallback = null;
                    // Events replayed here see playerCallback set, so any they raise go straight
                    // to the callback instead of back into the queue.
                    while (pendingPlayerActions.size() != 0) {
                        Runnable action = pendingPlayerActions.get(0);
                        pendingPlayerActions.remove(0);
                        action.run();
                    }
                }
            });
        }
    }

    public void setIsOnLive(boolean isOnLive) {
        this.isLive = isOnLive;
    }

    /**
     * Same handover as setCallback for loading events: direct when nothing is queued, else swapped
     * in on the handler and the queue replayed in order.
     */
    public void setLoadingCallback(LoadingCallback callback) {
        if (pendingLoadingActions.size() == 0) {
            loadingCallback = callback;
        } else {
            pendingLoadingCallback = callback;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingCallback = pendingLoadingCallback;
                    pendingLoadingCallback = null;
                    while (pendingLoadingActions.size() != 0) {
                        Runnable action = pendingLoadingActions.get(0);
                        pendingLoadingActions.remove(0);
                        action.run();
                    }
                }
            });
        }
    }

    /**
     * Looping is set only when the lowercased URI ends with a fixed suffix and an engine exists;
     * other sources are left as they are.
     */
    public void setLooping(boolean isLooping) {
        if (videoUri != null) {
            String uriStr = videoUri.toString().toLowerCase();
            byte[] data = {};
            byte[] key = {-2, -54};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            if (uriStr.endsWith(new String(data, StandardCharsets.UTF_8)) && mediaPlayer != null) {
                mediaPlayer.setLooping(isLooping);
            }
        }
    }

    /**
     * The previous controller is hidden before the new one is attached.
     */
    public void setMediaController(VideoControlCallback controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    /**
     * Sent as an engine option of 1 or 0; calls made before an engine exists are not remembered.
     */
    public void setNoSound(boolean noSound) {
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mediaPlayer;
            byte[] data = {};
            byte[] key = {106, 35};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            ijkPlayer.setOption(4, new String(data, StandardCharsets.UTF_8),
                    (long) (noSound
                            ? 1
                            : 0));
        }
    }

    /**
     * A view can have only one parent, so it is removed from the current one before being added to
     * parentView.
     */
    public void setParentView(ViewGroup parentView) {
        ViewGroup currentParent = (ViewGroup) getParent();
        if (currentParent != null) {
            currentParent.removeView(this);
        }
        parentView.addView(this);
    }

    /**
     * Sent now only if prepared or playing and at least 1000 ms; the value is always stored, so
     * onPrepared applies it later.
     */
    public void setPlayCache(int ms) {
        if ((currentState == STATE_PREPARED || currentState == STATE_PLAYING) && (mediaPlayer instanceof IjkMediaPlayer)) {
            if (ms >= 1000) {
                ((IjkMediaPlayer) mediaPlayer)._setPlayCache(ms);
            }
        }
        playCacheMs = ms;
    }

    /**
     * Applies only to an IjkMediaPlayer that already exists; nothing is stored for the next
     * engine.
     */
    public void setPlaybackRate(float rate) {
        if (mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mediaPlayer).setPlaybackRate(rate);
        }
    }

    /**
     * A null argument is replaced by fresh default settings, so playerSettings never ends up null.
     */
    public void setPlayerSettings(PlayerSettings settings) {
        playerSettings = settings;
        if (playerSettings == null) {
            playerSettings = PlayerSettingsFactory.create();
        }
    }

    /**
     * Creates the render view of the given type and installs it through setRenderView; RENDER_NONE
     * removes the current view.
     */
    public void setRender(int renderType) {
        switch (renderType) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            case RENDER_TEXTURE_VIEW: {
                TextureRenderView textureView = new TextureRenderView(getContext());
                // A texture view is bound to an existing engine straight away, copying its size
                // and aspect ratio; a surface view gets its surface later through
                // onSurfaceCreated.
                if (mediaPlayer != null) {
                    textureView.getSurfaceHolder().bindToMediaPlayer(mediaPlayer);
                    textureView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    textureView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                    textureView.setAspectRatio(1);
                }
                setRenderView(textureView);
                break;
            }
            case RENDER_SURFACE_VIEW: {
                SurfaceRenderView surfaceView = new SurfaceRenderView(getContext());
                setRenderView(surfaceView);
                break;
            }
            // An unknown type only builds a formatted message and leaves the current view in
            // place.
            default: {
                Locale locale = Locale.getDefault();
                byte[] data = {};
                byte[] key = {85, -67};
                int index = 0;
                int keyIndex = 0;
                while (index < data.length) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                String.format(locale, new String(data, StandardCharsets.UTF_8), Integer.valueOf(renderType));
                break;
            }
        }
    }

    /**
     * Swaps the render view: the old one loses the engine's display and the render callback and is
     * removed, then the new one is sized, centred, added and given the callback.
     */
    public void setRenderView(IRenderView renderView) {
        byte[] data = {};
        byte[] key = {56, 20};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {119, -66};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < data2.length) {
            if (keyIndex2 >= key2.length) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        new String(data2, StandardCharsets.UTF_8);

        // The stored size is captured before the swap and applied to the new view only when both
        // parts are positive.
        int viewWidth = videoWidth;
        int viewHeight = videoHeight;

        if (this.renderView != null) {
            if (mediaPlayer != null) {
                // The engine stops drawing to the old view before it is removed.
                mediaPlayer.setDisplay(null);
            }

            View oldView = this.renderView.getView();
            // Removing the callback first means late surface events from the old view are not
            // handled; the identity checks in renderCallback drop any that still arrive.
            this.renderView.removeRenderCallback(renderCallback);
            this.renderView = null;
            removeView(oldView);
        }

        // A null view leaves this holder with no render view.
        if (renderView == null) {
            return;
        }

        this.renderView = renderView;
        renderView.setAspectRatio(1);
        if (viewWidth > 0 && viewHeight > 0) {
            renderView.setVideoSize(viewWidth, viewHeight);
        }
        if (videoSarNum > 0 && videoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
        }

        View newView = this.renderView.getView();
        // WRAP_CONTENT with CENTER lets the render view size itself to the video aspect inside
        // this frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        newView.setLayoutParams(params);
        addView(newView);
        // The callback is added after the view is attached, so its first surface events reach
        // renderCallback.
        this.renderView.addRenderCallback(renderCallback);
        // The last known rotation is reapplied so a swapped view keeps the same orientation.
        this.renderView.setVideoRotation(rotationDegree);
    }

    /**
     * Parses the string with Uri.parse and plays it through setVideoURI.
     */
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Starts playing a new source: drops the old engine, builds and configures a new
     * IjkMediaPlayer, prepares it asynchronously, restarts the stats and labels them from the URL.
     */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        // Headers are cleared on every call, so setDataSource below always gets null headers.
        this.headers = null;
        seekWhenReady = 0;

        byte[] emptyData = {};
        StringCodec codec = XorCodec.codec;
        codec.decode(emptyData, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        setVisibility(VISIBLE);
        // release() also clears everything posted on the handler, so callback replays queued for
        // the previous source are dropped.
        release();

        // Options below use category 4, ijkplayer's player category, except one that uses category
        // 1, the format category.
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 0L);
        ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 0L);
        if (defaultOptions.isExtraOptionEnabled()) {
            ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 1L);
        }
        // channelName is always empty here, so the numeric option branch runs and stats.tag falls
        // back to it unless the label splits.
        String channelName = "";
        if (TextUtils.isEmpty(channelName)) {
            ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 842225234L);
        } else {
            ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), channelName);
        }

        ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 0L);
        ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 0L);
        ijkMediaPlayer.setOption(1, codec.decode(new byte[]{}, new byte[]{}), 0L);

        long minBuffer = defaultOptions.getMinBufferMs();
        // The maximum buffer is raised to at least the minimum: a config with minimum 4000 and
        // maximum 3000 sends 4000 for both.
        long maxBuffer = Math.max(defaultOptions.getMaxBufferMs(), minBuffer);

        ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), minBuffer);
        ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), maxBuffer);

        long delayThreshold = defaultOptions.getDelayThresholdMs();
        long adjustThreshold = defaultOptions.getAdjustThresholdMs();
        ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), adjustThreshold);
        if (videoUri != null) {
            String host = videoUri.getHost();
            if (!TextUtils.isEmpty(host)) {
                // The host's delay in seconds becomes milliseconds and replaces the threshold only
                // when it exceeds the adjust threshold; fallbackOptions give 5000 ms, above 2000,
                // and that value is also pushed into a DelayChasingPolicy.
                int ipDelay = defaultOptions.getHostDelaySeconds(host) * 1000;
                if (ipDelay > 0 && ipDelay > defaultOptions.getAdjustThresholdMs()) {
                    delayThreshold = ipDelay;
                    if (chasingPolicy != null && chasingPolicy instanceof DelayChasingPolicy) {
                        ((DelayChasingPolicy) chasingPolicy).delayMs = (int) delayThreshold;
                    }
                }
            }
        }
        // Each buffer option is overridden by the threshold only when the threshold is smaller;
        // with the fallback 5000 ms against 1000 and 3000 neither is overridden, while a minimum
        // of 8000 and maximum of 10000 would both become 5000.
        if (delayThreshold > 0 && delayThreshold < minBuffer) {
            ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), delayThreshold);
        }
        if (delayThreshold > 0 && delayThreshold < maxBuffer) {
            ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), delayThreshold);
        }

        ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 1L);
        ijkMediaPlayer.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 0L);

        // The listeners are attached before setDataSource and prepareAsync, so no prepared or
        // error event can come before they are in place.
        mediaPlayer = ijkMediaPlayer;
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);

        // Native events go to onNativeInvoke and decoded audio to onAudioDataOutput on this
        // holder.
        if (mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mediaPlayer).setOnNativeInvokeListener(this);
            ((IjkMediaPlayer) mediaPlayer).setOnAudioDataOutputListener(this);
        }

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        // SRT settings are read at this point, so srtEnabled and srtUrl must be set before
        // setVideoURI.
        mediaPlayer.setPlayWithSrt(srtEnabled, srtUrl);
        Uri finalUri = videoUri;
        codec.decode(new byte[]{}, new byte[]{});
        Objects.toString(finalUri);
        codec.decode(new byte[]{}, new byte[]{});
        Objects.toString(videoUri);

        try {
            bufferPercent = 0;
            mediaPlayer.setDataSource(appContext, finalUri, this.headers);
        } catch (IOException ex) {
            byte[] data = {};
            byte[] key = {41, 78};
            int index = 0;
            int keyIndex = 0;
            while (index < 24) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(data, StandardCharsets.UTF_8);
            Objects.toString(finalUri);
            // A data source failure sets both states to ERROR and reports error 1 through the
            // usual listener path.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, 1, 0);
        }

        // Cleared before prepare so a first-frame event from this source is the one that sets it.
        firstFrameRendered.set(false);
        mediaPlayer.prepareAsync();
        // The stopwatch is reset and started after prepareAsync, so its start time is later than
        // the prepare request.
        stats.reset();
        stats.begin();

        String urlStr = videoUri == null ? "" : videoUri.toString();
        // The labelled block picks between two prefix checks: a match on the first resolves the
        // URL and fills host fields then leaves the block, otherwise the URL is resolved and host
        // fields are filled only if it matches the second prefix.
        resolveUrl:
        {
            if (!TextUtils.isEmpty(urlStr)) {
                byte[] data = {};
                byte[] key = {-54, -48};
                int index = 0;
                int keyIndex = 0;
                while (index < 7) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                if (urlStr.startsWith(new String(data, StandardCharsets.UTF_8))) {
                    if (!TextUtils.isEmpty(urlStr)) {
                        // The engine maps the URL to the form it actually streams, and that form
                        // becomes the stats label.
                        if (mediaPlayer instanceof IjkMediaPlayer) {
                            urlStr = ((IjkMediaPlayer) mediaPlayer)._getStreamUrl(urlStr);
                        }
                    }
                    stats.label = urlStr;
                    // Slot 0 and slot 1 are both the host and slot 2 the port, as parseHostAndPort
                    // fills them.
                    String[] hostPort = parseHostAndPort(urlStr);
                    Stopwatch sc = getStats();
                    if (sc != null) {
                        sc.subtitle = hostPort[0];
                        sc.title = hostPort[1];
                        sc.tagName = hostPort[2];
                    }
                    break resolveUrl;
                }
            }
            if (!TextUtils.isEmpty(urlStr)) {
                if (mediaPlayer instanceof IjkMediaPlayer) {
                    urlStr = ((IjkMediaPlayer) mediaPlayer)._getStreamUrl(urlStr);
                }
            }
            stats.label = urlStr;
            byte[] data = {};
            byte[] key = {-23, 36};
            int index = 0;
            int keyIndex = 0;
            while (index < 6) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            if (urlStr.startsWith(new String(data, StandardCharsets.UTF_8))) {
                String[] hostPort = parseHostAndPort(urlStr);
                Stopwatch sc = getStats();
                if (sc != null) {
                    sc.subtitle = hostPort[0];
                    sc.title = hostPort[1];
                    sc.tagName = hostPort[2];
                }
            }
        }

        // When the label contains the separator it is split, as a regular expression, and its
        // first piece becomes the stream tag; otherwise the tag is channelName.
        String[] parts = null;
        if (!TextUtils.isEmpty(stats.label)) {
            byte[] data = {55, 26};
            byte[] key = {13, 53};
            int index = 0;
            int keyIndex = 0;
            while (index < 2) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            String separator = new String(data, StandardCharsets.UTF_8);
            if (stats.label.contains(separator)) {
                byte[] data2 = {-119, -91};
                byte[] key2 = {-77, -118};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 2) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    data2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                parts = stats.label.split(new String(data2, StandardCharsets.UTF_8));
            }
        }

        String streamTag = channelName;
        if (parts != null && parts.length > 0) {
            streamTag = parts[0];
        }
        stats.tag = streamTag;
        // PREPARING is set last, which keeps isInPlaybackState false until onPrepared moves the
        // state on.
        currentState = STATE_PREPARING;
    }

    /**
     * Ignored while no engine exists; the levels are not stored for the next one.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Layering applies only to a SurfaceRenderView; a texture view ignores both calls.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (renderView != null && renderView instanceof SurfaceRenderView) {
            SurfaceRenderView sv = (SurfaceRenderView) renderView;
            sv.setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    public void setZOrderOnTop(boolean onTop) {
        if (renderView != null && renderView instanceof SurfaceRenderView) {
            SurfaceRenderView sv = (SurfaceRenderView) renderView;
            sv.setZOrderOnTop(onTop);
        }
    }

    /**
     * Records the wish to play and starts the engine when it is playable, then posts the progress
     * ticker once, 100 ms later.
     */
    public void start() {
        try {
            if (isInPlaybackState()) {
                mediaPlayer.start();
                currentState = STATE_PLAYING;
            }
            // targetState is set even when not playable, so onPrepared or onSurfaceChanged starts
            // playback later.
            targetState = STATE_PLAYING;
            // tickerPosted keeps repeated start() calls from stacking tickers; it is cleared by
            // completion and releasePlayer.
            if (!tickerPosted) {
                tickerPosted = true;
                handler.removeCallbacks(progressTicker);
                handler.postDelayed(progressTicker, 100);
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Detaches the engine from its surface without stopping it; onSurfaceDestroyed calls this.
     */
    public void clearDisplay() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Releases every holder in the shared map, whether stored as instances or holderCache, and
     * then empties the map.
     */
    public static void releaseAll() {
        if (instances != null && instances.size() > 0) {
            byte[] data = {};
            byte[] key = {113, -74};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(data, StandardCharsets.UTF_8);
            instances.size();
            Collection<Object> players = instances.values();
            if (players != null && players.size() > 0) {
                for (Object player : players) {
                    // Values that are not holders stay in the map until the clear below, and are
                    // not released.
                    if (player != null && player instanceof KewlPlayerVideoHolder) {
                        KewlPlayerVideoHolder videoHolder = (KewlPlayerVideoHolder) player;
                        videoHolder.release();
                    }
                }
            }
            instances.clear();
        }
    }

    /**
     * Copies the engine's current counters into the stopwatch; a counter reading 0 leaves the
     * previous stopwatch value in place.
     */
    public void updateStats() {
        // Does nothing until an IjkMediaPlayer exists.
        if (mediaPlayer == null || !(mediaPlayer instanceof IjkMediaPlayer)) {
            return;
        }

        Stopwatch collector = this.stats;
        IjkMediaPlayer player = (IjkMediaPlayer) mediaPlayer;
        Objects.requireNonNull(collector);

        if (player.getPacketReadLoops() != 0) {
            player.getPacketReadLoops();
        }
        if (player.getPacketReadTries() != 0) {
            collector.cycleCount = player.getPacketReadTries();
        }

        if (player.getVideoPacketCount() != 0) {
            collector.checkpointK = player.getVideoPacketCount();
        }
        if (player.getVideoPacketSize() != 0) {
            collector.checkpointL = player.getVideoPacketSize();
        }
        if (player.getVideoPacketAbandonCount() != 0) {
            collector.checkpointM = player.getVideoPacketAbandonCount();
        }
        if (player.getVideoPacketAbandonSize() != 0) {
            player.getVideoPacketAbandonSize();
        }

        if (player.getAudioPacketCount() != 0) {
            collector.checkpointN = player.getAudioPacketCount();
        }
        if (player.getAudioPacketSize() != 0) {
            collector.checkpointO = player.getAudioPacketSize();
        }
        if (player.getAudioPacketAbandonCount() != 0) {
            collector.pauseTime = player.getAudioPacketAbandonCount();
        }
        if (player.getAudioPacketAbandonSize() != 0) {
            player.getAudioPacketAbandonSize();
        }

        if (player.getReadEAGAIN() != 0) {
            collector.lapsCompleted = player.getReadEAGAIN();
        }

        if (player.getVideoCachedDuration() != 0) {
            collector.totalStart = player.getVideoCachedDuration();
        }
        if (player.getVideoCachedPackets() != 0) {
            collector.lapStart = player.getVideoCachedPackets();
        }
        if (player.getVideoCachedBytes() != 0) {
            collector.maxTime = player.getVideoCachedBytes();
        }
        if (player.getAudioCachedDuration() != 0) {
            collector.minTime = player.getAudioCachedDuration();
        }
        if (player.getAudioCachedPackets() != 0) {
            player.getAudioCachedPackets();
        }
        if (player.getAudioCachedBytes() != 0) {
            player.getAudioCachedBytes();
        }

        if (player.getVideoDecodeFramesPerSecond() != 0) {
            player.getVideoDecodeFramesPerSecond();
        }
        if (player.getVideoOutputFramesPerSecond() != 0) {
            collector.scale = player.getVideoOutputFramesPerSecond();
        }
        // Bitrate in kbit/s from the bytes received since the last call: 256,000 bytes over 2000
        // ms gives 256,000 * 8 / 1024 = 2000 kbit over 2 s, so 1000 kbit/s.
        if (player.getTrafficStatisticByteCount() != 0) {
            long now = SystemClock.elapsedRealtime();
            long currentBytes = player.getTrafficStatisticByteCount();
            collector.accumulatedLap = (long) (((currentBytes - collector.prevCount) * 8L / 1024.0) / (now - collector.firstStart) * 1000);
            // The time and byte count are stored as the base for the next call's difference.
            collector.firstStart = now;
            collector.prevCount = currentBytes;
            collector.bitrate = collector.accumulatedLap;
        }
        // Frame rate and buffered bytes are copied from the values just read, or from earlier
        // calls when the engine reported zero.
        collector.frameRate = collector.scale;
        collector.bufferedBytes = collector.maxTime;
        collector.videoWidth = player.getVideoWidth();
        collector.videoHeight = player.getVideoHeight();

        // SRT round-trip time and loss rate are copied when they are 0 or more; packet-loss totals
        // only when positive.
        if (player.getSrtRtt() >= 0) {
            collector.skipCount = player.getSrtRtt();
            collector.latency = collector.skipCount;
        }
        if (player.getSrtpktRecTotal() > 0) {
            player.getSrtpktRecTotal();
        }
        if (player.getSrtPktRecvLossTotal() > 0) {
            collector.offset = player.getSrtPktRecvLossTotal();
        }
        if (player.getSrtSendNakTotal() > 0) {
            player.getSrtSendNakTotal();
        }
        if (player.getSrtByteRectTotal() > 0) {
            player.getSrtByteRectTotal();
        }
        if (player.getSrtLossrate() >= 0) {
            collector.srtLossRate = player.getSrtLossrate();
        }

        byte[] emptyData = {};
        StringCodec codec = XorCodec.codec;
        codec.decode(emptyData, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        Math.round(collector.averageRate);
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        // The span runs from markT, stamped by native event 73730, to now, or to the later of stop
        // and completion once the stopwatch has stopped.
        long markTime = collector.markT;
        long endTime;
        if (collector.isStopped()) {
            endTime = Math.max(collector.stopTime, collector.completeTime);
        } else {
            endTime = SystemClock.elapsedRealtime();
        }
        long span;
        // With no markT or an end not after it, the span is 0 and the per-second rates are not
        // computed.
        if (markTime > 0L && endTime > markTime) {
            span = endTime - markTime;
        } else {
            span = 0L;
        }
        codec.decode(new byte[]{}, new byte[]{});
        Objects.toString(span > 0L ? Long.valueOf((collector.checkpointL + collector.checkpointO) * 1000L / span)
                : codec.decode(new byte[]{}, new byte[]{}));
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        Objects.toString(span > 0L ? Long.valueOf(collector.markU * 1000L / span)
                : codec.decode(new byte[]{}, new byte[]{}));
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

}

/*
 * Runs one live video call over an AudioRecorder media session and relays the session's callbacks
 * to the hosting room's UI listeners. A caller builds the controller with a stream id and calls
 * startSession to create the session and begin playing. attachPreview adds a SurfaceView whose
 * callbacks drive the session's surface. startCall configures video and moves the session's
 * callState from 2 to 3, and resetSession moves it back to 2 so a later startCall can go live
 * again. The CallListener methods record messages, stop the loading UI and step the controller's
 * state field, and destroy releases the session, drops the listener and host references and clears
 * the static inCall flag.
 */
package app.call;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.widget.BitmapGuardImageView;

import app.session.UserManager;

import app.render.CameraEncoder;
import app.render.FaceLayer;
import app.render.RenderHandler;

import app.camera.task.PreviewFinishTask;
import app.camera.task.PreviewResizeTask;

import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.vcall.VCall;
import com.obleno.recordlib.service.model.base.Processor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.live.room.LiveRoomFragment;

import app.timing.LoadingCallback;
import app.timing.PlayerCallback;
import app.timing.Stopwatch;

import app.audio4.OutputSurfaceProcessor;

import app.ads.query.Logger2;

import app.util.AppUtils;
import app.util.CryptoTables;

import app.util3.ConfigManager;
import app.util3.ScreenUtils;

import app.crypto.XorCodec;

import app.camera.core.AudioRecorder;

import processor.NoOpListener;

import app.link.LinkSession;

import com.obleno.recordlib.service.exception.KsyRecordException;

import app.live.StatsRegistry;

/**
 * Serves as its own session callback: resetSession registers it as the recorder's call listener,
 * and the CallListener methods below turn those events into UI updates.
 */
public class CallController implements CallListener {
    public static String logPrefix;
    public Activity activity;
    public AudioRecorder mediaSession;
    public ViewGroup container;
    public LoadingCallback stateUi;
    public PlayerCallback callUi;
    /**
     * When true, startCall keeps video enabled even if its z3 argument asks to turn it off.
     */
    public boolean keepAudio;
    /**
     * Set by attachPreview before it builds the SurfaceView; while true, later attachPreview calls
     * return at once.
     */
    public boolean surfaceAttached;
    public Handler mainHandler;
    public SurfaceView surfaceView;
    public TextListener messageListener;
    /**
     * Every use casts this to LiveRoomFragment, so it must be one.
     */
    public Marker2 chatHost;
    /**
     * Controller phase: 0 before start and after destroy, 1 after startSession or startCall, and 3
     * after an end callback or resetSession (each writes 2 and then 3 at once). destroy tears the
     * session down only when this is not 0.
     */
    public int state;
    public static int codeLocalReject;
    public static int codeRemoteError;
    public static int codeTimeout;
    public static int codeMediaError;
    public static int codeNetworkLost;
    /**
     * Set by startSession and cleared by destroy.
     */
    public static boolean inCall;
    public static final Map<String, Object> extras;
    /**
     * Target of onMediaState; set only by startSoundMonitor and cleared by stopSoundMonitor,
     * pauseSession and destroy.
     */
    public SoundListener soundListener;
    /**
     * Starts at -1, so the first setMode with any other value goes through; onError ends the call
     * UI only while this is not 0.
     */
    public int currentMode;
    /**
     * 0 means no reporting window has started yet; onMetricReported keeps the window start here in
     * milliseconds.
     */
    public long lastReportTime;
    public Stopwatch timer;
    public String streamId;
    /**
     * Receives streamId on each state change and the error text on each onError, in arrival order.
     */
    public final List<String> messages;
    public SurfaceHolder.Callback surfaceCallback;
    /**
     * The local user's token; updateStreamStatus compares stream ids against it, ignoring case.
     */
    public String localStreamId;
    public static boolean pushing;
    /**
     * Copied into the session's sessionKey by startPush.
     */
    public String streamKey;
    /**
     * While true, startPush does nothing.
     */
    public boolean paused;
    public boolean restricted;
    public String extraTag;
    public LinkSession linkSession;

    // What the room hands the controller when it binds: the badge, the play and call modes, the
    // game and the session.
    public static class CallParams {
        public String badgeText;
        public int badgeType;
        public int playbackMode;
        public boolean callMode;
        public String gameKey;
        public boolean hasFlagFour;
        public String gameId;
        public String sessionToken;
        public int rankFlag;
    }

    /**
     * Plain holder for one stream's settings. toString appends path, width, height, title, url,
     * enabled and fps, then passes the builder, muted and a closing brace to a_2.s and returns
     * that result; bitrate is not part of it.
     */
    public static class CallInfo {
        public String path;
        public int width;
        public int height;
        public String title;
        public String url;
        public boolean enabled;
        public boolean muted;
        public int bitrate;
        public int fps;

        @Override // java.lang.Object
        public String toString() {
            StringBuilder sb = new StringBuilder();
            byte[] bArr = {};
            XorCodec codec = CryptoTables.xorCodec;
            return androidx.appcompat.view.menu.a_2.s(sb.append(codec.decode(bArr, new byte[]{})).append(this.path)
                    .append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(this.width).append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(this.height).append(codec.decode(new byte[]{}, new byte[]{})).append(this.title)
                    .append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(this.url).append('\'')
                    .append(codec.decode(new byte[]{},
                    new byte[]{})).append(this.enabled)
                    .append(codec.decode(new byte[]{},
                    new byte[]{})).append(this.fps)
                    .append(codec.decode(new byte[]{}, new byte[]{})),
                    this.muted, '}');
        }
    }

    /**
     * Empty type for the hosting room. Each use in this class casts it to LiveRoomFragment, so any
     * other implementation throws ClassCastException there.
     */
    public interface Marker2 {
    }

    /**
     * Receives the stream id and the two values that onMediaState passes through, while a monitor
     * is registered.
     */
    public interface SoundListener {
        void onSoundLevel(String str, int i2, int i3);
    }

    /**
     * Receives streamId on a state change or the error text on onError; the same string is also
     * stored in messages.
     */
    public interface TextListener {
        void onText(String str);
    }

    /**
     * The argument replaces the empty default streamId. localStreamId comes from the token
     * UserManager holds, so updateStreamStatus can tell the local stream from the others.
     */
    public CallController(String str) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.state = 0;
        this.soundListener = null;
        this.currentMode = -1;
        this.timer = new Stopwatch();
        this.streamId = "";
        this.messages = new ArrayList<>();
        this.keepAudio = false;
        this.surfaceAttached = false;
        this.surfaceCallback = new SurfaceHolder.Callback() {
            // Hands the new surface to the session. If the call is already live (callState 3) but
            // the renderer is missing or not ready, it re-applies the camera mode and restarts the
            // preview so call video returns once the surface is recreated. The mode is 2 when
            // front-facing and 1 otherwise.
            @Override // android.view.SurfaceHolder.Callback
            public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                if (CallController.this.mediaSession != null) {
                    CallController.this.mediaSession.setSurface(surfaceHolder.getSurface());
                    if (CallController.this.mediaSession.callState == 3 && !(CallController.this.mediaSession.renderer != null && CallController.this.mediaSession.renderer.isReady())) {
                        AudioRecorder audioRecorder = CallController.this.mediaSession;
                        audioRecorder.applyMode(audioRecorder.frontFacing ? 2 : 1, false);
                        CallController.this.mediaSession.startPreview();
                    }
                }
            }

            // Pauses and resumes rendering around the change, then passes the new width and
            // height, which are the third and fourth callback arguments; the second is the pixel
            // format.
            @Override // android.view.SurfaceHolder.Callback
            public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int i2, int i22, int i3) {
                if (CallController.this.mediaSession != null) {
                    CallController.this.mediaSession.pauseRender();
                    CallController.this.mediaSession.resumeRender();
                    CallController.this.mediaSession.setSurfaceSize(surfaceHolder.getSurface(), i22, i3);
                }
            }

            // Marks the preview inactive before detaching the surface that is going away.
            @Override // android.view.SurfaceHolder.Callback
            public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
                if (CallController.this.mediaSession != null) {
                    CallController.this.mediaSession.setPreviewActive(false);
                    CallController.this.mediaSession.clearSurface(surfaceHolder.getSurface());
                }
            }
        };
        this.localStreamId = UserManager.instance.getToken();
        this.streamId = str;
    }

    static {
        // The first array is XORed byte by byte with the two-byte key, with the key index wrapping
        // back to 0 after each pair, and the bytes are read as UTF-8 to form logPrefix. Later
        // methods build their log text with the same pass.
        byte[] bArr = {};
        byte[] bArr2 = {-37, -63};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr[i3] ^= bArr2[i2];
            i2++;
        }
        logPrefix = new String(bArr, StandardCharsets.UTF_8);
        // Negative result codes for the call UI. onMessageReceived maps message type -10012 to
        // codeMediaError and every other type to codeRemoteError.
        codeLocalReject = -10013;
        codeRemoteError = -10021;
        codeTimeout = -10011;
        codeMediaError = -10012;
        codeNetworkLost = -10014;
        inCall = false;
        extras = new HashMap<>();
    }

    // Decodes the XOR-obfuscated message prefix and writes the line under the class tag
    public static void log(String str) {
        byte[] bArr = {};
        byte[] bArr2 = {94, -73};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr[i3] ^= bArr2[i2];
            i2++;
        }
        new String(bArr, StandardCharsets.UTF_8);
        // Each message is logged under logPrefix, set once in the static initializer, with a
        // lead-in placed before the caller's text.
        String str2 = logPrefix;
        StringBuilder sb = new StringBuilder();
        byte[] bArr3 = {};
        byte[] bArr4 = {97, -9};
        int length3 = bArr3.length;
        int length4 = bArr4.length;
        int i6 = 0;
        for (int i7 = 0; i7 < length3; i7++) {
            if (i6 >= length4) {
                i6 = 0;
            }
            bArr3[i7] ^= bArr4[i6];
            i6++;
        }
        sb.append(new String(bArr3, StandardCharsets.UTF_8));
        sb.append(str);
        AppUtils.logWithTag(str2, sb.toString());
    }

    /**
     * Does nothing without a session; otherwise it configures video, registers the listeners and,
     * only if the session is waiting in callState 2, starts the beam and moves it to callState 3.
     * resetSession is what returns it to 2 for a later call. state becomes 1 whenever a session
     * exists, even if callState was not 2.
     */
    public void startCall(CallListener callListener, boolean z, final boolean z2, final boolean z3, Processor.QosStatsManager.QosListener qosListener) {
        byte[] bArr8 = {};
        byte[] bArr9 = {-57, -78};
        int i2 = 0;
        for (int i3 = 0; i3 < 9; i3++) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bArr8[i3] ^= bArr9[i2];
            i2++;
        }
        log(new String(bArr8, StandardCharsets.UTF_8));
        if (this.mediaSession != null) {
            int i6 = this.mediaSession.rotation;
            // Rotation 13 is treated as 0 when choosing the profile.
            if (i6 == 13) {
                i6 = 0;
            }
            ConfigManager.VideoProfile videoProfileSelectProfile = ConfigManager.getInstance().selectProfile(i6, false, false);
            if (videoProfileSelectProfile != null) {
                // z2 picks the profile fields: minBitrate, maxBitrate and height when true, or
                // lowWidth, lowHeight and width otherwise. The frame rate is fixed at 15, and the
                // last value is channels or format depending on usesAltProfile.
                setVideoParams(z2 ? videoProfileSelectProfile.minBitrate : videoProfileSelectProfile.lowWidth, z2 ? videoProfileSelectProfile.maxBitrate : videoProfileSelectProfile.lowHeight, z2 ? videoProfileSelectProfile.height : videoProfileSelectProfile.width, 15, this.mediaSession.usesAltProfile() ? videoProfileSelectProfile.channels : videoProfileSelectProfile.format);
            }
            this.mediaSession.setCallListener(callListener);
            if (this.mediaSession != null && qosListener != null) {
                this.mediaSession.setQosListener(10, qosListener);
            }
            // Video stays on unless z3 is true and keepAudio is false. For example, z3 true with
            // keepAudio false gives false, and every other pair gives true; the same value later
            // picks the camera mode and mirroring.
            this.mediaSession.setVideoEnabled((z3 && !this.keepAudio) ? false : true);
            final boolean z4 = (z3 && !this.keepAudio) ? false : true;
            final AudioRecorder audioRecorder = this.mediaSession;
            boolean z5 = z4;
            // Re-registers each stored QoS listener on the engine, including the one just added;
            // resetSession empties this list.
            if (audioRecorder.engine != null) {
                for (Pair pair : audioRecorder.qosListeners) {
                    audioRecorder.engine.addQosListener((Integer) pair.first, (Processor.QosStatsManager.QosListener) pair.second);
                }
            }
            if (audioRecorder.callState == 2) {
                if (audioRecorder.engine != null) {
                    audioRecorder.engine.startBeam(z);
                }
                // callState becomes 3 before the idle flag is computed below, so the face layer is
                // marked not idle.
                audioRecorder.callState = 3;
                // When inCallActive is already true, the mode, mirror and output processor setup
                // is skipped and only the resize tasks are posted.
                if (!audioRecorder.inCallActive) {
                    audioRecorder.applyMode(z5 ? 2 : 1, true);
                    if (audioRecorder.faceLayer != null) {
                        audioRecorder.faceLayer.setMirror(z5);
                        ((CameraEncoder) audioRecorder.faceLayer).idle = audioRecorder.callState == 2;
                    }
                    audioRecorder.prepare();
                    final OutputSurfaceProcessor outputSurfaceProcessorCreateProcessor = audioRecorder.createProcessor(audioRecorder.config.videoWidth, audioRecorder.config.videoHeight, audioRecorder.frameFlag);
                    // The engine is attached as frame listener only when the session is neither
                    // paused nor stopped. The processor is started either way and handed to the
                    // face layer with the configured size.
                    if (!audioRecorder.isPausedState() && !audioRecorder.isStopped()) {
                        outputSurfaceProcessorCreateProcessor.addFrameListener(audioRecorder.engine);
                        outputSurfaceProcessorCreateProcessor.setInfoListener(new NoOpListener());
                    }
                    outputSurfaceProcessorCreateProcessor.processorStart();
                    audioRecorder.faceLayer.onFrame(audioRecorder.config.videoWidth, audioRecorder.config.videoHeight, audioRecorder.frameFlag, outputSurfaceProcessorCreateProcessor);
                }
                // The resize task is queued with no delay and the finish task 50 ms later on the
                // same handler, so the finish task runs after the resize.
                audioRecorder.handler.post(new PreviewResizeTask(audioRecorder));
                audioRecorder.handler.postDelayed(new PreviewFinishTask(audioRecorder), 50L);
            }
            this.state = 1;
        }
    }

    /**
     * The first two values are passed twice, filling both of applyVideoParams' first two pairs;
     * nothing happens without a session.
     */
    public void setVideoParams(int i2, int i3, int i4, int i5, int i6) {
        AudioRecorder audioRecorder = this.mediaSession;
        if (audioRecorder != null) {
            audioRecorder.applyVideoParams(i2, i3, i2, i3, i4, i5, i6);
        }
    }

    public void setMode(int i2) {
        // Skips when there is no session or the mode is unchanged. currentMode is recorded only
        // after setFacing, so a repeated value never reaches the session.
        if (this.mediaSession == null || this.currentMode == i2) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        byte[] bArr3 = {};
        byte[] bArr4 = {-62, -91};
        int length = bArr3.length;
        int length2 = bArr4.length;
        int i3 = 0;
        for (int i4 = 0; i4 < length; i4++) {
            if (i3 >= length2) {
                i3 = 0;
            }
            bArr3[i4] ^= bArr4[i3];
            i3++;
        }
        sb.append(new String(bArr3, StandardCharsets.UTF_8));
        sb.append(i2);
        log(sb.toString());
        this.mediaSession.setFacing(i2, true);
        this.currentMode = i2;
    }

    /**
     * Converts the rect's left, top and height with ScreenUtils.toDensityPixels; its width is not
     * passed on.
     */
    public void updateSurfaceRect() {
        Rect surfaceRect = Logger2.getSurfaceRect(false);
        AudioRecorder audioRecorder = this.mediaSession;
        if (audioRecorder != null) {
            audioRecorder.updateRect(ScreenUtils.toDensityPixels(surfaceRect.left), ScreenUtils.toDensityPixels(surfaceRect.top), ScreenUtils.toDensityPixels(surfaceRect.height()), true, true);
        }
    }

    /**
     * Session info, connect and stop events are accepted and ignored here.
     */
    @Override
    public void onSessionInfo(int code, String description, String url, long currentTime, long totalTime, long maxTime) {
    }

    @Override
    public void onCallConnected() {
    }

    @Override
    public void onCallStopped(VCall.StopReason reason) {
    }

    /**
     * Forwards levels only while a listener from startSoundMonitor is registered.
     */
    @Override
    public void onMediaState(String str, int i2, int i3) {
        SoundListener soundListener = this.soundListener;
        if (soundListener != null) {
            soundListener.onSoundLevel(str, i2, i3);
        }
    }

    /**
     * Uses metric callbacks as a clock: the first call opens the window, and once more than 60000
     * ms have passed the elapsed time is reported for streamId and the window restarts. For
     * example, a first call at 1000 ms and a next call at 62000 ms give 61000 > 60000, so
     * reportDuration(61000, streamId) runs and lastReportTime becomes 62000.
     */
    @Override
    public void onMetricReported(String str, String str2, Double d2) {
        if (this.lastReportTime == 0) {
            this.lastReportTime = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - this.lastReportTime > 60000) {
            PlayerCallback playerCallback = this.callUi;
            if (playerCallback != null) {
                playerCallback.reportDuration(System.currentTimeMillis() - this.lastReportTime, this.streamId);
            }
            this.lastReportTime = System.currentTimeMillis();
        }
        this.streamId.equalsIgnoreCase(str);
    }

    /**
     * Logs the type and data, then reports to the call UI with the raw type as second argument.
     * Type -10012 is sent as codeMediaError and any other type as codeRemoteError; for example,
     * type 5 gives onPlayerError(-10021, 5).
     */
    @Override
    public void onMessageReceived(int messageType, String data) {
        StringBuilder sb = new StringBuilder();
        byte[] bArr3 = {};
        byte[] bArr5 = {-44, 122};
        int length = bArr3.length;
        int length2 = bArr5.length;
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr3[i3] ^= bArr5[i2];
            i2++;
        }
        sb.append(new String(bArr3, StandardCharsets.UTF_8));
        sb.append(messageType);
        byte[] bArr4 = {};
        byte[] bArr6 = {-80, -43};
        int length3 = bArr4.length;
        int length4 = bArr6.length;
        int i6 = 0;
        for (int i7 = 0; i7 < length3; i7++) {
            if (i6 >= length4) {
                i6 = 0;
            }
            bArr4[i7] ^= bArr6[i6];
            i6++;
        }
        sb.append(new String(bArr4, StandardCharsets.UTF_8));
        sb.append(data);
        log(sb.toString());
        PlayerCallback playerCallback = this.callUi;
        if (playerCallback != null) {
            if (messageType == codeMediaError) {
                playerCallback.onPlayerError(codeMediaError, messageType);
            } else {
                playerCallback.onPlayerError(codeRemoteError, messageType);
            }
        }
    }

    /**
     * Treats any state change as the end of the current call. It records streamId, notifies the
     * text listener, starts the timer stage if none has started, ends the call UI, clears loading,
     * updates chat flashing and leaves state at 3.
     */
    @Override
    public void onStateChanged(int code, int level) {
        byte[] bArr = {};
        byte[] bArr3 = {-107, 123};
        int length = bArr.length;
        int length2 = bArr3.length;
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr[i3] ^= bArr3[i2];
            i2++;
        }
        new String(bArr, StandardCharsets.UTF_8);
        byte[] bArr2 = {};
        byte[] bArr4 = {114, 18};
        int length3 = bArr2.length;
        int length4 = bArr4.length;
        int i6 = 0;
        for (int i7 = 0; i7 < length3; i7++) {
            if (i6 >= length4) {
                i6 = 0;
            }
            bArr2[i7] ^= bArr4[i6];
            i6++;
        }
        new String(bArr2, StandardCharsets.UTF_8);
        this.messages.add(this.streamId);
        TextListener textListener = this.messageListener;
        if (textListener != null) {
            textListener.onText(this.streamId);
        }
        Stopwatch stopwatch = this.timer;
        if (stopwatch != null && !stopwatch.hasStageStart()) {
            stopwatch.startStage();
        }
        PlayerCallback playerCallback = this.callUi;
        if (playerCallback != null) {
            playerCallback.onCallEnded();
        }
        LoadingCallback loadingCallback = this.stateUi;
        if (loadingCallback != null) {
            loadingCallback.setLoading(false);
        }
        Marker2 marker2 = this.chatHost;
        if (marker2 != null) {
            ChatFraSdk chatSdk = ((LiveRoomFragment) marker2).chatSdk;
            // A code of 0 leaves flashing as it was; otherwise flashing turns on when code reaches
            // level. For example, code 3 with level 2 turns it on, and code 1 with level 2 turns
            // it off.
            if (chatSdk != null && code != 0) {
                chatSdk.setFlashing(code >= level);
            }
        }
        // state passes through 2 and ends at 3, the same pair onError and resetSession write.
        this.state = 2;
        this.state = 3;
    }

    /**
     * Stores and forwards the text and starts the timer stage like onStateChanged, but ends the
     * call UI and moves state only while currentMode is not 0. Because currentMode starts at -1,
     * an error before any setMode still ends the call.
     */
    @Override
    public void onError(final String str) {
        this.messages.add(str);
        TextListener textListener = this.messageListener;
        if (textListener != null) {
            textListener.onText(str);
        }
        Stopwatch stopwatch = this.timer;
        if (stopwatch != null && !stopwatch.hasStageStart()) {
            stopwatch.startStage();
        }
        if (this.currentMode != 0) {
            PlayerCallback playerCallback = this.callUi;
            if (playerCallback != null) {
                playerCallback.onCallEnded();
            }
            LoadingCallback loadingCallback = this.stateUi;
            if (loadingCallback != null) {
                loadingCallback.setLoading(false);
            }
            this.state = 2;
            this.state = 3;
        }
        StringBuilder sb = new StringBuilder();
        byte[] bArr3 = {};
        byte[] bArr4 = {36, 107};
        int i2 = 0;
        for (int i3 = 0; i3 < 45; i3++) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bArr3[i3] ^= bArr4[i2];
            i2++;
        }
        sb.append(new String(bArr3, StandardCharsets.UTF_8));
        sb.append(str);
        log(sb.toString());
    }

    /**
     * Needs an activity and a container, and builds the preview only once: surfaceAttached is set
     * before the try, so a later call returns early even if this attempt threw.
     */
    public void attachPreview(ViewGroup viewGroup) {
        if (this.activity == null) {
            return;
        }
        if (viewGroup == null) {
            return;
        }
        if (this.surfaceAttached) {
            return;
        }
        this.surfaceAttached = true;
        try {
            this.surfaceView = new SurfaceView(this.activity);
            SurfaceHolder surfaceHolder = this.surfaceView.getHolder();
            surfaceHolder.addCallback(this.surfaceCallback);
            // 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS.
            surfaceHolder.setType(3);
            // Clears the container so the new SurfaceView is its only child. From then on, the
            // surface callbacks feed the session as the surface is created, resized and destroyed.
            viewGroup.removeAllViews();
            viewGroup.addView(this.surfaceView, createPreviewParams());
            this.mediaSession.setPreviewView(this.surfaceView);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Screen-sized params. flags 776 is FLAG_NOT_FOCUSABLE, FLAG_LAYOUT_IN_SCREEN and
     * FLAG_LAYOUT_NO_LIMITS (8 + 256 + 512); format -3 is PixelFormat.TRANSLUCENT, type 2005 is
     * TYPE_TOAST, and gravity 8388659 is Gravity.TOP combined with Gravity.START.
     */
    public final WindowManager.LayoutParams createPreviewParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getScreenHeight();
        layoutParams.flags = 776;
        layoutParams.format = -3;
        layoutParams.windowAnimations = 0;
        layoutParams.type = 2005;
        layoutParams.gravity = 8388659;
        return layoutParams;
    }

    /**
     * Builds a new recorder (constructed with 2) in place of mediaSession and initializes it from
     * the arguments and StatsRegistry. It then applies the recorder's initial preview mode and
     * starts playing stream str3 with str2. Setting inCall and state 1 is what lets destroy tear
     * the session down later.
     */
    public void startSession(int i2, int i3, boolean z, int i4, boolean z2, String str, boolean z3, String str2, String str3, int i5) {
        AudioRecorder audioRecorder = new AudioRecorder(2);
        this.mediaSession = audioRecorder;
        audioRecorder.init(i2, str, str2, str3, i3, false, z, z2, i4, z3, false, i5, StatsRegistry.getInstance());
        this.mediaSession.setPreviewMode(this.mediaSession.initialMode);
        if (this.mediaSession.engine != null) {
            this.mediaSession.engine.startPlayOneStream(str3, str2);
        }
        inCall = true;
        this.state = 1;
        StringBuilder sb = new StringBuilder();
        byte[] bArr = {};
        byte[] bArr3 = {64, -101};
        int i6 = 0;
        for (int i7 = 0; i7 < 30; i7++) {
            if (i6 >= 2) {
                i6 = 0;
            }
            bArr[i7] ^= bArr3[i6];
            i6++;
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        sb.append(str);
        byte[] bArr2 = {};
        byte[] bArr4 = {-71, -56};
        int i10 = 0;
        for (int i11 = 0; i11 < 6; i11++) {
            if (i10 >= 2) {
                i10 = 0;
            }
            bArr2[i11] ^= bArr4[i10];
            i10++;
        }
        sb.append(new String(bArr2, StandardCharsets.UTF_8));
        log(sb.toString());
    }

    /**
     * Always applies the status first. Playback of str2 starts only when it differs from this
     * controller's streamId, ignoring case, and both session and engine exist.
     */
    public void switchStream(String str, String str2, int i2) {
        updateStreamStatus(str2, i2);
        if (this.mediaSession != null && !this.streamId.equalsIgnoreCase(str2) && this.mediaSession.engine != null) {
            this.mediaSession.engine.playOnStreamId(str2, str);
        }
    }

    /**
     * Teardown runs only when state is not 0, so a controller that never started or was already
     * destroyed just drops its references. The call listener is cleared before stopSession,
     * stopFlag takes the argument, and the session is released and set to null. The listener and
     * host references, state and inCall are reset in every case.
     */
    public void destroy(boolean z) {
        if (this.state != 0) {
            pauseSession();
            if (this.mediaSession != null) {
                this.mediaSession.setCallListener(null);
                AudioRecorder audioRecorder = this.mediaSession;
                VCall.StopReason reason = VCall.StopReason.USER_QUIT;
                audioRecorder.stopFlag = z;
                audioRecorder.stopSession();
                CallListener callListener = audioRecorder.callListener;
                if (callListener != null) {
                    callListener.onCallStopped(reason);
                }
                audioRecorder.release();
                this.mediaSession = null;
            }
        }
        this.container = null;
        this.callUi = null;
        this.stateUi = null;
        this.soundListener = null;
        this.messageListener = null;
        this.chatHost = null;
        this.activity = null;
        this.state = 0;
        inCall = false;
    }

    /**
     * Logs and forwards the bitmap; without a session it is dropped.
     */
    public void sendSnapshot(final Bitmap bitmap) {
        StringBuilder sb = new StringBuilder();
        byte[] bArr3 = {};
        byte[] bArr4 = {-10, 86};
        int length = bArr3.length;
        int length2 = bArr4.length;
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr3[i3] ^= bArr4[i2];
            i2++;
        }
        sb.append(new String(bArr3, StandardCharsets.UTF_8));
        sb.append(bitmap);
        log(sb.toString());
        AudioRecorder audioRecorder = this.mediaSession;
        if (audioRecorder != null) {
            audioRecorder.snapshot(bitmap);
        }
    }

    /**
     * Passes the flag to the session's setEnabledState with true as second argument.
     */
    public void setSpeakerOn(boolean z) {
        StringBuilder sb = new StringBuilder();
        byte[] bArr3 = {};
        byte[] bArr4 = {122, -38};
        int length = bArr3.length;
        int length2 = bArr4.length;
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr3[i3] ^= bArr4[i2];
            i2++;
        }
        sb.append(new String(bArr3, StandardCharsets.UTF_8));
        sb.append(z);
        log(sb.toString());
        AudioRecorder audioRecorder = this.mediaSession;
        if (audioRecorder != null) {
            audioRecorder.setEnabledState(z, true);
        }
    }

    /**
     * Passes the flag to the session's setMirror.
     */
    public final void setCameraEnabled(boolean z) {
        StringBuilder sb = new StringBuilder();
        byte[] bArr3 = {};
        byte[] bArr4 = {109, -49};
        int length = bArr3.length;
        int length2 = bArr4.length;
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr3[i3] ^= bArr4[i2];
            i2++;
        }
        sb.append(new String(bArr3, StandardCharsets.UTF_8));
        sb.append(z);
        log(sb.toString());
        AudioRecorder audioRecorder = this.mediaSession;
        if (audioRecorder != null) {
            audioRecorder.setMirror(z);
        }
    }

    /**
     * For the local stream, matched to localStreamId ignoring case, the code is also sent to the
     * face layer's active render handler as message 21. Every stream's status then goes to
     * applyStreamStatus. Nothing happens without a session.
     */
    public void updateStreamStatus(String str, int code) {
        StringBuilder sb = new StringBuilder();
        byte[] bArr3 = {};
        byte[] bArr5 = {-46, -84};
        int length = bArr3.length;
        int length2 = bArr5.length;
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr3[i3] ^= bArr5[i2];
            i2++;
        }
        sb.append(new String(bArr3, StandardCharsets.UTF_8));
        sb.append(str);
        byte[] bArr4 = {};
        byte[] bArr6 = {111, -101};
        int length3 = bArr4.length;
        int length4 = bArr6.length;
        int i6 = 0;
        for (int i7 = 0; i7 < length3; i7++) {
            if (i6 >= length4) {
                i6 = 0;
            }
            bArr4[i7] ^= bArr6[i6];
            i6++;
        }
        sb.append(new String(bArr4, StandardCharsets.UTF_8));
        sb.append(code);
        log(sb.toString());
        if (this.mediaSession != null) {
            if (this.localStreamId.equalsIgnoreCase(str)) {
                FaceLayer faceLayer = this.mediaSession.faceLayer;
                if (faceLayer != null) {
                    RenderHandler renderHandler = ((CameraEncoder) faceLayer).getActiveHandler();
                    if (renderHandler != null) {
                        renderHandler.sendDataRequest(renderHandler.obtainMessage(21, Integer.valueOf(code)));
                    }
                }
            }
            this.mediaSession.applyStreamStatus(str, code);
        }
    }

    /**
     * Needs both a session and its engine, otherwise the call is ignored.
     */
    public void setPlayMute(final String str, final boolean z) {
        if (this.mediaSession != null && this.mediaSession.engine != null) {
            this.mediaSession.engine.setPlayMute(str, z);
        }
    }

    /**
     * Turning on builds an ImageReaderProcessor sized from the renderer with the shorter side
     * first, so a 1280 by 720 renderer gives (720, 1280). The processor is wired to the session
     * handler and the given view, and its surface goes to the render handler as message 66. With
     * no renderer or a zero side, the method returns before anything changes.
     */
    public void setPreviewMode2(final boolean z, final BitmapGuardImageView bitmapGuardImageView) {
        StringBuilder sb = new StringBuilder();
        byte[] bArr3 = {};
        byte[] bArr4 = {-94, -40};
        int length = bArr3.length;
        int length2 = bArr4.length;
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr3[i3] ^= bArr4[i2];
            i2++;
        }
        sb.append(new String(bArr3, StandardCharsets.UTF_8));
        sb.append(z);
        log(sb.toString());
        if (this.mediaSession != null) {
            if (z) {
                if (this.mediaSession.renderer == null) {
                    return;
                }
                final int iMin = Math.min(this.mediaSession.renderer.getWidth(), this.mediaSession.renderer.getHeight());
                final int iMax = Math.max(this.mediaSession.renderer.getWidth(), this.mediaSession.renderer.getHeight());
                if (iMin > 0 && iMax > 0) {
                    this.mediaSession.frameProcessor = new com.obleno.recordlib.service.model.processor.ImageReaderProcessor(iMin, iMax);
                    this.mediaSession.frameProcessor.processorStart();
                    com.obleno.recordlib.service.model.processor.ImageReaderProcessor frameProcessor = this.mediaSession.frameProcessor;
                    frameProcessor.mainHandler = this.mediaSession.handler;
                    frameProcessor.previewEnabled = z;
                    frameProcessor.previewView = bitmapGuardImageView;
                    if (this.mediaSession.faceLayer != null) {
                        Surface surface = frameProcessor.getSurface();
                        RenderHandler renderHandler = ((CameraEncoder) this.mediaSession.faceLayer).getActiveHandler();
                        if (renderHandler != null) {
                            renderHandler.sendDataRequest(renderHandler.obtainMessage(66, iMin, iMax, surface));
                        }
                    }
                } else {
                    return;
                }
            } else {
                // Turning off sends message 67, then stops and drops the frame processor.
                if (this.mediaSession.faceLayer != null) {
                    RenderHandler renderHandler2 = ((CameraEncoder) this.mediaSession.faceLayer).getActiveHandler();
                    if (renderHandler2 != null) {
                        renderHandler2.sendDataRequest(renderHandler2.obtainMessage(67));
                    }
                }
                com.obleno.recordlib.service.model.processor.FrameProcessor frameProcessor = this.mediaSession.frameProcessor;
                if (frameProcessor != null) {
                    frameProcessor.processorStop();
                    this.mediaSession.frameProcessor = null;
                }
            }
            // Reached in both directions once the checks pass: the image processor's flag and
            // message 14 carry the new value.
            if (this.mediaSession.imageProcessor != null) {
                this.mediaSession.imageProcessor.previewEnabled = z;
            }
            if (this.mediaSession.faceLayer != null) {
                CameraEncoder cameraEncoder = (CameraEncoder) this.mediaSession.faceLayer;
                RenderHandler renderHandler3 = cameraEncoder.getActiveHandler();
                cameraEncoder.logEvent(true, "setPreviewMode(" + z + ")", null, renderHandler3);
                if (renderHandler3 != null) {
                    renderHandler3.sendDataRequest(renderHandler3.obtainMessage(14, Boolean.valueOf(z)));
                }
            }
        }
    }

    /**
     * Forwards bitmap and rect to the session when one exists.
     */
    public void setOverlay(Bitmap bitmap, Rect rect) {
        byte[] bArr2 = {};
        byte[] bArr3 = {-42, 114};
        int i2 = 0;
        for (int i3 = 0; i3 < 15; i3++) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bArr2[i3] ^= bArr3[i2];
            i2++;
        }
        log(new String(bArr2, StandardCharsets.UTF_8));
        AudioRecorder audioRecorder = this.mediaSession;
        if (audioRecorder != null) {
            audioRecorder.setOverlayBitmap(bitmap, rect);
        }
    }

    /**
     * Plays roomId against this controller's streamId and stamps the player start time. If the
     * session is not active, the face layer is started with debug off and the session's rotation.
     * The stopwatch starts even without a session.
     */
    public void startPlayStream(String roomId) {
        StringBuilder sb = new StringBuilder();
        byte[] bArr3 = {};
        byte[] bArr4 = {-88, 46};
        int i2 = 0;
        for (int i3 = 0; i3 < 17; i3++) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bArr3[i3] ^= bArr4[i2];
            i2++;
        }
        sb.append(new String(bArr3, StandardCharsets.UTF_8));
        sb.append(roomId);
        log(sb.toString());
        if (this.mediaSession != null) {
            String str = this.streamId;
            if (this.mediaSession.engine != null) {
                this.mediaSession.engine.startPlayOneStream(roomId, str);
            }
            AudioRecorder audioRecorder = this.mediaSession;
            long jCurrentTimeMillis = System.currentTimeMillis();
            if (audioRecorder.engine != null) {
                audioRecorder.engine.setPlayerInitTime(jCurrentTimeMillis);
            }
        }
        if (this.mediaSession != null && !this.mediaSession.isActive()) {
            AudioRecorder audioRecorder2 = this.mediaSession;
            if (audioRecorder2.faceLayer != null) {
                audioRecorder2.faceLayer.start();
                audioRecorder2.faceLayer.setDebug(false);
                audioRecorder2.faceLayer.setRotation(audioRecorder2.rotation);
            }
        }
        Stopwatch stopwatch = this.timer;
        if (stopwatch != null) {
            stopwatch.start();
        }
    }

    /**
     * Registers only while the session is active and no listener is set, so a second call is
     * ignored until stopSoundMonitor or pauseSession clears it; i2 goes to the engine's monitor.
     */
    public void startSoundMonitor(int i2, SoundListener soundListener) {
        AudioRecorder audioRecorder = this.mediaSession;
        if (audioRecorder != null && audioRecorder.isActive() && this.soundListener == null) {
            if (this.mediaSession.engine != null) {
                this.mediaSession.engine.startSoundMonitor(i2);
            }
            this.soundListener = soundListener;
        }
    }

    /**
     * Clears the listener even when there is no session or engine.
     */
    public void stopSoundMonitor() {
        AudioRecorder audioRecorder = this.mediaSession;
        if (audioRecorder != null && audioRecorder.engine != null) {
            audioRecorder.engine.stopSoundMonitor();
        }
        this.soundListener = null;
    }

    // Mutes or unmutes the sound this side pushes.
    public void setLocalMuted(boolean muted) {
        AudioRecorder audioRecorder = this.mediaSession;
        if (audioRecorder != null) {
            audioRecorder.setMuted(muted, true);
        }
    }

    // Puts the user's stream at the given place of the mixed layout.
    public void setUserPosition(String userId, int index) {
        AudioRecorder audioRecorder = this.mediaSession;
        if (audioRecorder != null) {
            audioRecorder.setRemoteIndex(userId, index);
        }
    }

    /**
     * Returns a live session to the waiting callState 2: it stops the beam, marks the face layer
     * idle, sets the session state and prepares it, so a later startCall can start a beam again.
     * The QoS listeners are cleared first, so startCall must supply one again.
     */
    public void resetSession() {
        byte[] bArr = {};
        byte[] bArr2 = {-107, -51};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr[i3] ^= bArr2[i2];
            i2++;
        }
        log(new String(bArr, StandardCharsets.UTF_8));
        if (this.mediaSession != null) {
            this.mediaSession.qosListeners.clear();
            if (this.mediaSession.callState != 2) {
                this.mediaSession.callState = 2;
                if (this.mediaSession.engine != null) {
                    this.mediaSession.engine.stopBeam();
                }
                ((CameraEncoder) this.mediaSession.faceLayer).idle = this.mediaSession.callState == 2;
                this.mediaSession.setState(true);
                this.mediaSession.prepare();
            }
            PlayerCallback playerCallback = this.callUi;
            if (playerCallback != null) {
                playerCallback.onCallEnded();
            }
            LoadingCallback loadingCallback = this.stateUi;
            if (loadingCallback != null) {
                loadingCallback.setLoading(false);
            }
            this.state = 2;
            this.state = 3;
            // Registers this controller as the session's call listener after the reset, in place
            // of the listener startCall was given.
            this.mediaSession.setCallListener(this);
        }
    }

    public void setExtraTag(String tag) {
        this.extraTag = tag;
    }

    // Ends the call through the room that hosts it, with the code it ended on.
    public void endCall(boolean remove, int callCode) {
        Marker2 marker2 = this.chatHost;
        if (marker2 != null) {
            ((LiveRoomFragment) marker2).stopPlayback(remove, callCode);
        }
    }

    // Lets the hosting room's controls take touches again, or holds them.
    public void setControlsEnabled(boolean enabled) {
        Marker2 marker2 = this.chatHost;
        if (marker2 != null) {
            ((LiveRoomFragment) marker2).setControlsEnabled(enabled);
        }
    }

    // Pushes the recorder's stream under streamKey.
    public void startPush() throws KsyRecordException {
        // Skips while paused or without a session; the session key is set from streamKey before
        // recording begins.
        if (this.mediaSession == null || this.paused) {
            return;
        }
        this.mediaSession.sessionKey = this.streamKey;
        this.mediaSession.beginRecording(true);
    }

    /**
     * Clears the session's callbacks and the sound listener; destroy runs this first.
     */
    public void pauseSession() {
        AudioRecorder audioRecorder = this.mediaSession;
        if (audioRecorder != null) {
            audioRecorder.clearCallbacks();
        }
        this.soundListener = null;
    }
}

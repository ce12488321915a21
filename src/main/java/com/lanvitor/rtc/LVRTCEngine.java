/*
 * Wraps a native media bridge (LVJNIBridge) in one process-wide engine that handles
 * authentication, joining and leaving rooms, publishing and playing streams, audio mixing, and the
 * local camera and display views held by an RtcCaptureSession. getInstance builds the engine with
 * a main-looper Handler, the capture session and a beauty filter. auth then creates the bridge in
 * initLiveRoom and stores the result that needAuth checks. Most later calls do nothing while the
 * bridge is missing or auth has not returned 0. Events from the bridge come in through
 * LVEventListenerImpl, which logs them, maps their reason codes and passes them to two optional
 * callbacks, mostly by posting to the main thread. The usual call order is getInstance, initSDK,
 * auth, loginRoom, publishing or playing, logoutRoom and finally unInitSDK.
 */
package com.lanvitor.rtc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.media3.common.f0_2;

import app.support.Wrapper;
import app.camera2.CameraSource;
import app.camera2.RtcCaptureSession;
import capture.EncoderOutputSurface;
import capture.TextureFrameSink;
import crypto.XorDecoder;
import app.util.CryptoTables;
import common.DisplayUtils;
import filter.GlFilterRenderer;
import format.BooleanText;
import app.audio.ExternalAudioParams;
import app.push.receiver2.PushReceiver;
import tasks.AudioModeTask;
import app.text.TextBuilder;
import app.audio2.AudioRouter;
import app.log.LogUtils;
import app.audio2.StorageUtils;

import com.lanvitor.rtc.callback.LVLiveRoomCallback;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lanvitor.rtc.callback.LVRTCProbeNetworkCallback;
import com.lanvitor.rtc.callback.LVResultCallback1;
import com.lanvitor.rtc.callback.LVResultCallback2;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVAudioRecordConfig;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVExternalAudioConfig;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVNetworkProbeContent;
import com.lanvitor.rtc.entity.LVSDKBridge;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;
import com.lanvitor.rtc.internal.audiomixing.IAudioDecoder;
import com.lanvitor.rtc.internal.audiomixing.IAudioDecoderCallback;
import com.lanvitor.rtc.internal.audiomixing.IAudioFrameSource;
import com.lanvitor.rtc.internal.audiomixing.LVAudioDecoder;
import com.lanvitor.rtc.internal.audiomixing.LVExternalAudioMixer;
import com.lanvitor.rtc.internal.base.Frame;
import com.lanvitor.rtc.internal.base.ImageFrameSource;
import com.lanvitor.rtc.internal.base.VideoFrame;
import com.lanvitor.rtc.internal.entity.LVAndroidDeviceInfo;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.listener.LVEventListener;
import com.lanvitor.rtc.internal.listener.LVVideoFrameCaptureCallback;
import com.lanvitor.rtc.internal.network.LVNetHelper;
import com.lanvitor.rtc.internal.render.LVDisplaySurfaceView;
import com.lanvitor.rtc.internal.render.LVDisplayViewInfo;
import com.lanvitor.rtc.internal.render.LVVideoRenderer;
import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.src.voiceengine.WebRtcAudioRecord;
import com.lanvitor.rtc.render.LVDisplayView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single global engine instance.
 * <p>
 * Engine interact with server.
 * <ul>
 * <li>initSDK</li>
 * <li>auth</li>
 * <li>loginRoom</li>
 * <li>logoutRoom</li>
 * <li>sendVideoFrame</li>
 * <li>sendAudioFrame</li>
 * <li>startPublishing</li>
 * <li>stopPublishing</li>
 * </ul>
 * <p>
 * Callback - Additional callback can be set by {@link #setLiveRoomCallback(LVRTCCallback)}.
 * {@link #setNetworkProbeCallback(LVRTCProbeNetworkCallback)}.
 */
public class LVRTCEngine implements IAudioDecoder, IAudioDecoderCallback, TextureFrameSink {
    /**
     * Tag that roomLog passes to mRtcLogCallback with each message.
     */
    private static final String TAG = decode(new byte[]{}, new byte[]{25, 101});

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built engine; unInitSDK
     * sets it back to null so the next getInstance builds a new one.
     */
    private static volatile LVRTCEngine g_instance = null;

    /**
     * Read by doEnterRoom: only when true does mAudioRecordConfig go into the enter-room
     * parameters. resetAudioConfig sets it back to false on each logout.
     */
    private boolean mExternalAudioInputEnabled;
    private boolean mTextureInput;
    /**
     * Saved by loginRoom and sent to the bridge as ExternalAudioParams.enabled when entering the
     * room.
     */
    private boolean mIsHost;
    /**
     * While true, both sendVideoFrame overloads drop every frame before it reaches the bridge;
     * camera capture and preview keep running.
     */
    private boolean mMuteLocalVideo = false;
    /**
     * The inverse of the last enableMic argument, sent to the bridge as its output-mute flag.
     */
    private boolean mIsOutPutMute;

    /**
     * The application context when the given context has one, else the given context itself; it is
     * used for receivers, storage paths, the audio router and the bridge.
     */
    private Context mAppContext;
    /**
     * Set only in initLiveRoom, so every mixing method that forwards to it needs auth to have run
     * at least once before it is called.
     */
    private IAudioDecoder mAudioDecoder;
    /**
     * Two external mixers on the same bridge: this one serves startExternalAudioMixing calls
     * without a frame source and sendAudioBufferList, and mExternalAudioDevice serves calls with a
     * frame source; stop and volume calls reach both.
     */
    private IAudioDecoder mExternalAudioMixer;
    private LVExternalAudioMixer mExternalAudioDevice;
    /**
     * Built on the first setAudioSampleCallbackEnable call and reused after that, so enabling and
     * disabling always hand over the same callback object.
     */
    private WebRtcAudioRecord.WebRtcAudioRecordCallback mAudioCallback;

    /**
     * Set by auth and again by loginRoom; requestAuth puts it into the auth JSON and doEnterRoom
     * sends it as the params tag. resetData clears it on logout.
     */
    private String mUserId;
    private String mAppRoomId;
    /**
     * Read only when requestAuth builds its JSON, so it must be set before auth to reach the
     * server.
     */
    private String mIsoCC;

    /**
     * Saved by loginRoom so that onEnterRoomComplete can report the asynchronous entry result to
     * the same caller; resetData clears it.
     */
    private LVResultCallback2<Integer, ArrayList<LVUser>> mLoginCallback;
    /**
     * Main event callback. setLiveRoomCallback also copies it into the capture session and the
     * encoder surface. resetData clears it on logout, so it has to be set again before the next
     * room.
     */
    private LVRTCCallback mLiveRoomCallback;
    /**
     * Second room callback, fed with participant events (1 for join, 2 for leave), reconnect and
     * error events; it is also cleared on logout.
     */
    private LVLiveRoomCallback mRoomCallback;
    /**
     * Null until auth calls initLiveRoom and again after unInitSDK; volatile because native event
     * threads and the main thread both read it.
     */
    private volatile LVJNIBridge mRtcContext;
    /**
     * Registered after a login that reports 0 and unregistered on logout or unInitSDK; it is null
     * whenever no receiver is registered.
     */
    private PushReceiver mHeadsetReceiver;

    /**
     * The encoder and decoder modes stay -1 until a setter gets 0 or 1; doEnterRoom sends these
     * four ints in the ExternalAudioParams slots.
     */
    private int mUseSoftwareVideoEncoder = -1;
    private int mUseSoftwareVideoDecoder = -1;
    private int mTimeoutSignalSecExternal = -1;
    private int mTimeoutMediaSecExternal = -1;
    /**
     * -1 until setAudioModel; doEnterRoom sends it to the bridge on every room entry, so a value
     * set before auth still takes effect.
     */
    private int mAudioModel = -1;
    /**
     * -1 until an auth reply comes in; needAuth treats anything but 0 as not authenticated. Logout
     * does not reset it.
     */
    private int mAuthResult = -1;

    /**
     * User ids whose first video frame has already been reported. It is guarded by the engine
     * monitor, cleared by loginRoom and trimmed when a member leaves or a stream with that name
     * starts playing.
     */
    private final Map<String, Boolean> firstFrameNotifyMap = new HashMap<>();

    /**
     * Capture and render session that owns the camera, the local renderer, the display-view map,
     * the per-user frame buffers and the encoder output.
     */
    private RtcCaptureSession mCaptureRenderProxy;
    /**
     * Wraps the same GlFilterRenderer that the capture session and the local renderer use as their
     * render callback, so filter settings made through it act on local frames.
     */
    private Wrapper mLVBeautyManager;
    /**
     * After construction this holds the LVAVConfig(2) made by resetAVConfig. It is sent to the
     * bridge after each room entry and by setAVConfig, which also passes it to the capture
     * session.
     */
    private LVAVConfig mAVConfig = new LVAVConfig();

    /**
     * Main-looper handler: every do* helper posts through it so that app callbacks run on the main
     * thread; it also drives the hourly ip-info refresh.
     */
    private Handler mHandler;
    /**
     * Last ip info received; initLiveRoom gives it to a new bridge, and handleIpInfoResult passes
     * on each new object.
     */
    private JSONObject mIpInfo;
    /**
     * Read only when initLiveRoom creates the bridge, so a setLogLevel call after the first auth
     * does not affect the bridge that already exists.
     */
    private static int sLogLevel = 1;
    private final Object mUrlsListLock;
    private LVRTCProbeNetworkCallback mProbeNetworkCallback;

    /**
     * Replaced with a new default object on each logout through resetAudioConfig.
     */
    private LVExternalAudioConfig mAudioRecordConfig;
    private final GlFilterRenderer mBeautyFilterManager;
    /**
     * Sink for roomLog; the constructor sets it to forward each tag and message to Logging.d.
     */
    private final LVResultCallback2<String, String> mRtcLogCallback;

    private void roomLog(String str) {
        // mRtcLogCallback is final and set in the constructor before its first roomLog call, so
        // this never meets a null sink.
        mRtcLogCallback.onResult(TAG, str);
    }

    /**
     * XORs the first bytes of data with the repeated key in place and returns them as UTF-8 text.
     */
    private static String decode(byte[] data, byte[] key) {
        return decode(data, key, data.length);
    }

    /**
     * XORs data[i] with key[i % key.length], done with a running index that wraps to 0. With a
     * two-byte key and length 5 the key bytes used are 0,1,0,1,0. data is changed in place, and
     * length must not exceed data.length.
     */
    private static String decode(byte[] data, byte[] key, int length) {
        int keyIndex = 0;
        for (int i = 0; i < length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        // The whole array becomes the string, so any bytes past length keep their original values
        // in the text.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * live room callback class implements
     */
    public final class LVEventListenerImpl implements LVEventListener {

        /**
         * Private, so only the engine creates it; initLiveRoom builds one for each new bridge.
         */
        private LVEventListenerImpl() {
        }

        /**
         * Maps the native result: 0 stays 0 and any other value becomes 2002. The login callback
         * gets it by a post; the room callback gets onLoginError or one join event per member,
         * called directly on this thread; the main callback gets one posted onAddRemoter per
         * member. With reaseon 7 the caller sees 2002, onLoginError(2002) fires and no members are
         * reported.
         */
        @Override
        public void onEnterRoomComplete(int reaseon, ArrayList<LVUser> members) {
            XorDecoder decoder = CryptoTables.tableI;
            roomLog(decoder.decode(new byte[]{}, new byte[]{}) + reaseon + decoder.decode(new byte[]{}, new byte[]{}) + (members != null ? members.toString() : decoder.decode(new byte[]{}, new byte[]{})));

            int reason = 0;
            if (reaseon != 0) {
                reason = 2002;
            }
            // Reason 0 leads dispatchEnterRoomResult to register the headset receiver once the
            // login callback has run.
            doOnEnterRoomResult(mLoginCallback, reason, members);
            LVLiveRoomCallback roomCallback = mRoomCallback;
            if (roomCallback != null) {
                if (reaseon != 0) {
                    roomCallback.onLoginError(reason);
                } else if (members != null) {
                    for (int i = 0; i < members.size(); i++) {
                        roomCallback.onParticipantChanged(1, members.get(i));
                    }
                }
            }

            // Members go to the main callback only on success and with a non-null list.
            if (mLiveRoomCallback != null && reaseon == 0 && members != null) {
                for (int i = 0; i < members.size(); i++) {
                    doOnAddMember(mLiveRoomCallback, members.get(i));
                }
            }
        }

        @Override
        public void onAddMember(LVUser member) {
            // Reports the new member to the main callback by a post and to the room callback
            // directly, as participant change type 1.
            roomLog(decode(new byte[]{}, new byte[]{58, -62}) + member.userId);
            doOnAddMember(mLiveRoomCallback, member);
            LVLiveRoomCallback roomCallback = mRoomCallback;
            if (roomCallback != null) {
                roomCallback.onParticipantChanged(1, member);
            }
        }

        @Override
        public void onRemoveMember(String userid) {
            roomLog(decode(new byte[]{}, new byte[]{-85, 89}) + userid);
            doOnRemoveMember(mLiveRoomCallback, userid);
            LVLiveRoomCallback roomCallback = mRoomCallback;
            if (roomCallback != null) {
                // The room callback gets a new LVUser that carries only the user id, with change
                // type 2.
                LVUser user = new LVUser();
                user.userId = userid;
                roomCallback.onParticipantChanged(2, user);
            }

            // Dropping the entry lets a user who rejoins trigger onReceivedFirstVideoFrame again;
            // this uses the same engine monitor as onDisplayFrame and loginRoom.
            synchronized (LVRTCEngine.this) {
                firstFrameNotifyMap.remove(userid);
            }
        }

        @Override
        public void onRoomDisconnect(int disconnectReason) {

            roomLog(decode(new byte[]{}, new byte[]{54, -96}) + disconnectReason);
            // Native reason 1 becomes 3001, 2 becomes 3000 and any other value 10000; the room
            // callback is told it is reconnecting whatever the reason.
            int resaon = 10000;
            if (disconnectReason == 1) {
                resaon = 3001;
            } else if (disconnectReason == 2) {
                resaon = 3000;
            }
            doOnRoomDisconnect(mLiveRoomCallback, resaon);
            LVLiveRoomCallback roomCallback = mRoomCallback;
            if (roomCallback != null) {
                roomCallback.onReconnecting();
            }
        }

        @Override
        public void onKickOff(int reason, String message) {
            // The main callback gets the kick-off by a post, and the room callback gets it
            // directly as onRoomClosed with the same reason and message.
            roomLog(decode(new byte[]{}, new byte[]{69, -23}) + reason + decode(new byte[]{}, new byte[]{-62, 66}) + message);
            doOnKickOff(mLiveRoomCallback, reason, message);
            LVLiveRoomCallback roomCallback = mRoomCallback;
            if (roomCallback != null) {
                roomCallback.onRoomClosed(reason, message);
            }
        }

        @Override
        public void onRoomReconnected() {
            // Reported to the main callback by a post and to the room callback as onReconnected,
            // called directly.
            roomLog(decode(new byte[]{}, new byte[]{-94, -62}));
            doOnRoomReconnected(mLiveRoomCallback);
            LVLiveRoomCallback roomCallback = mRoomCallback;
            if (roomCallback != null) {
                roomCallback.onReconnected();
            }
        }

        @Override
        public void onReceiveRoomMessage(final String fromUser, final String message) {
            // Both callbacks are read inside the posted task, so one that is replaced or cleared
            // before the task runs is the one that gets, or misses, the message.
            mHandler.post(() -> {
                LVRTCCallback callback = mLiveRoomCallback;
                if (callback != null) {
                    callback.onReceiveRoomMessage(fromUser, message);
                }
                LVLiveRoomCallback roomCallback = mRoomCallback;
                // The room callback receives the message as UTF-8 bytes; a null message still
                // reaches the main callback but skips this one.
                if (roomCallback != null && message != null) {
                    roomCallback.onRoomMessage(message.getBytes(StandardCharsets.UTF_8));
                }
            });
        }

        @Override
        public void onError(int reason) {
            roomLog(decode(new byte[]{}, new byte[]{-49, 54}) + reason);
            // dispatchError runs on the main thread and informs both callbacks.
            mHandler.post(() -> dispatchError(reason));
        }

        @Override
        public void onPlayStateUpdate(String streamId, String userId, int reason) {
            roomLog(decode(new byte[]{}, new byte[]{-15, -77}) + userId + decode(new byte[]{}, new byte[]{114, 52}) + reason);
            // The posted dispatch passes only the reason and user id; streamId is used for nothing
            // beyond this call.
            doOnPlayStateUpdate(mLiveRoomCallback, streamId, userId, reason);
        }

        /**
         * Called for each decoded remote frame. Under the engine monitor the first frame per user
         * fires onReceivedFirstVideoFrame, directly on this thread. If the capture session has a
         * view for userId, the bytes are copied into that user's reusable VideoFrame and drawn.
         * The return value comes from the main callback's onDrawFrame, or 0 without one.
         */
        @Override
        public long onDisplayFrame(ByteBuffer byteBuffer, int width, int height, int rotaion, String userId, String streamId) {
            LVRTCCallback liveRoomCallback = mLiveRoomCallback;
            synchronized (LVRTCEngine.this) {
                // A null lookup means no frame for this user has been reported since login, since
                // the user left, or since a stream under this id restarted.
                if (firstFrameNotifyMap.get(userId) == null) {
                    firstFrameNotifyMap.put(userId, true);

                    if (liveRoomCallback != null) {
                        liveRoomCallback.onReceivedFirstVideoFrame(userId, "");
                    }
                }
            }

            RtcCaptureSession renderProxy = mCaptureRenderProxy;
            // The frame is rendered only when the buffer has data and the session has a display
            // view registered under this userId.
            if (byteBuffer != null && byteBuffer.capacity() > 0 && !renderProxy.displayViews.isEmpty()
                    && renderProxy.displayViews.containsKey(userId)) {
                LVDisplayViewInfo info = renderProxy.displayViews.get(userId);
                // The view needs a surface of either kind and a renderer set by addDisplayView;
                // otherwise the frame is only passed on to onDrawFrame.
                if (info != null && (info.getDisplaySurfaceView() != null || info.getSurfaceView() != null)
                        && info.getDisplayRender() != null) {
                    LVVideoRenderer displayRender = info.getDisplayRender();
                    // Rewinds the source so the put below copies it from its first byte.
                    byteBuffer.rewind();
                    // One VideoFrame per user is created on first use and reused for later frames,
                    // so steady streams allocate nothing per frame.
                    if (!renderProxy.frameBuffers.containsKey(userId)) {
                        VideoFrame newFrame = new VideoFrame();
                        newFrame.uid = userId;
                        renderProxy.frameBuffers.put(userId, newFrame);
                    }
                    VideoFrame frame = renderProxy.frameBuffers.get(userId);
                    // The frame is resized only when the incoming capacity differs, for example
                    // after the remote resolution changes.
                    if (frame.capacity != byteBuffer.capacity()) {
                        Logging.d(RtcCaptureSession.logTag, decode(new byte[]{}, new byte[]{-17, -86}, 33));
                        frame.resize(width, height, rotaion);
                    }
                    // Each frame is marked with rotation 180 and the current monotonic time before
                    // it goes to the renderer.
                    frame.rotation = 180;
                    frame.timestampNs = System.nanoTime();
                    frame.buffer.rewind();
                    // The destination is rewound before the put and again after it, so the
                    // renderer reads from position 0.
                    frame.buffer.put(byteBuffer).rewind();
                    // Frames are drawn only if the capacity is at most 1.5 bytes per pixel under
                    // either bound; at 640x480 the limit is 640*480*3/2 = 460800 bytes.
                    if (byteBuffer.capacity() <= width * height * 3 / 2 || byteBuffer.capacity() <= rotaion * height * 3 / 2) {
                        displayRender.onNewFrame(frame);
                    }
                }
            }
            if (liveRoomCallback != null) {
                return liveRoomCallback.onDrawFrame(byteBuffer, width, height, rotaion, userId, streamId);
            }
            return 0L;
        }

        @Override
        public void onPlayQualityUpdate(LVVideoStatistic statistic, String userid) {
            // Quality stats go to the main callback directly on the calling thread, without a
            // post.
            LVRTCCallback callback = mLiveRoomCallback;
            if (callback != null) {
                callback.onPlayQualityUpdate(statistic, userid);
            }
        }

        @Override
        public void onPublishStateUpdate(String streamId, int reason) {
            // Reported by a post; as with play state, streamId is only logged.
            roomLog(decode(new byte[]{}, new byte[]{-9, -118}) + streamId + decode(new byte[]{}, new byte[]{32, -1}) + reason);
            doOnPublishStateUpdate(mLiveRoomCallback, streamId, reason);
        }

        @Override
        public void onPublishQualityUpdate(LVVideoStatistic statistic) {
            if (mLiveRoomCallback != null) {
                mLiveRoomCallback.onPublishQualityUpdate(statistic);
            }
        }

        @Override
        public void onAudioVolume(ArrayList<LVAudioVolume> speakers) {
            // A null speaker list is not forwarded.
            LVRTCCallback callback = mLiveRoomCallback;
            if (callback != null && speakers != null) {
                callback.onAudioVolumeUpdate(speakers);
            }
        }

        @Override
        public void onReceivedFirstAudioFrame(String userId) {
            LVRTCCallback callback = mLiveRoomCallback;
            if (callback != null) {
                callback.onReceivedFirstAudioFrame(userId, "");
            }
        }

        @Override
        public void onMicphoneEnabled(final String userid, final boolean enable) {
            roomLog(decode(new byte[]{}, new byte[]{-76, 23}) + userid + decode(new byte[]{}, new byte[]{-124, 37}) + enable);
            // Forwarded on the main thread; the callback is read when the posted task runs.
            mHandler.post(() -> {
                LVRTCCallback callback = mLiveRoomCallback;
                if (callback != null) {
                    callback.onMicphoneEnabled(userid, enable);
                }
            });
        }

        @Override
        public void onAudioRecordFrame(ByteBuffer byteBuffer, int sampleBit, int sampleRate, int channelCount, int frameSize, LVConstants.AudioRecordType type) {
            // Recorded audio is forwarded directly on the calling thread with its format values
            // unchanged.
            LVRTCCallback callback = mLiveRoomCallback;
            if (callback != null) {
                callback.onAudioMixStream(byteBuffer, sampleBit, sampleRate, channelCount, frameSize, type);
            }
        }

        @Override
        public void onAudioModeChange(int audioMode) {
            roomLog(decode(new byte[]{}, new byte[]{28, -60}) + audioMode);
            // Checks for a handler before posting; the audio route change itself runs on the audio
            // router's executor.
            if (mHandler != null) {
                mHandler.post(() -> dispatchAudioModeChange(audioMode));
            }
        }

        /**
         * Gets the shared AudioRouter and queues an AudioModeTask for the new mode on its
         * executor.
         */
        private void dispatchAudioModeChange(int audioMode) {
            AudioRouter router = AudioRouter.getInstance(mAppContext);
            Logging.d(AudioRouter.TAG, decode(new byte[]{}, new byte[]{84, 112}, 23) + audioMode);
            router.executor.execute(new AudioModeTask(router, audioMode, 5));
        }

        /**
         * Runs on the main thread and reports the error to both callbacks, skipping whichever is
         * null.
         */
        private void dispatchError(int reason) {
            if (mLiveRoomCallback != null) {
                mLiveRoomCallback.onError(reason);
            }
            LVLiveRoomCallback roomCallback = mRoomCallback;
            if (roomCallback != null) {
                roomCallback.onRtcError(reason);
            }
        }

        @Override
        public void onExitRoomComplete() {
            roomLog(decode(new byte[]{}, new byte[]{-9, 58}));
            // Passing null makes doOnExitRoomComplete return at once, so this event is only
            // logged; logoutRoom reports its own result through doLogoutRoom.
            doOnExitRoomComplete(null);
        }

        @Override
        public void onNetworkProbeContent(final LVNetworkProbeContent content) {
            // content.rtt is read here on the calling thread before posting, so content must be
            // non-null.
            roomLog(decode(new byte[]{}, new byte[]{87, 74}) + content.rtt);
            mHandler.post(() -> dispatchNetworkProbeContent(content));
        }

        private void dispatchNetworkProbeContent(LVNetworkProbeContent content) {
            // Reads the probe callback when the task runs, so one set after the probe started
            // still receives the result.
            LVRTCProbeNetworkCallback probeNetworkCallback = mProbeNetworkCallback;
            if (probeNetworkCallback != null) {
                probeNetworkCallback.onNetworkProbeContent(content);
            }
        }
    }

    /**
     * Get the build version of the RTC SDK.
     *
     * @return String - The build version of the RTC SDK.
     */
    public static String buildVersion() {
        return LVJNIBridge.getBuildVersion();
    }

    /**
     * Get the version name of the RTC SDK.
     *
     * @return String - The version name of the RTC SDK.
     */
    public static String versionName() {
        return LVJNIBridge.getVersionName();
    }

    /**
     * Get the version number of the RTC SDK.
     *
     * @return int - The version number of the RTC SDK.
     */
    public static int versionNumber() {
        return LVJNIBridge.getVersionNumber();
    }

    /**
     * Enable or disable the test mode.
     *
     * @param useTestEnv Pass true to enable the test mode; pass false to disable the test mode.
     */
    public static void setUseTestEnv(boolean useTestEnv) {
        // Sets the same flag on the bridge and on the network helper, so native calls and ip-info
        // requests use the same environment.
        LVJNIBridge.setUseTestEnv(useTestEnv);
        LVNetHelper.setUseTestEnv(useTestEnv);
    }


    /**
     * Enable or disable the international mode.
     *
     * @param use true to enable the International mode; pass false to disable the International
     *            mode.
     */
    @Deprecated
    public static void setUseInternationalEnv(boolean use) {
        LVJNIBridge.setUseInternationalEnv(use);
    }

    /**
     * Set the debug server ip.
     *
     * @param ip the server ip
     */
    public static void setDebugServerIp(String ip) {
        LVJNIBridge.setDebugServerIp(ip);
    }

    /**
     * Set the log level.
     *
     * @param level The log level. You can set different log levels to filter logs. For details, see
     *              {@link LVConstants.LogLevel}.
     */
    public static void setLogLevel(final int level) {
        // Values that LogLevel rejects are ignored and the previous level stays; a valid level
        // applies to the next bridge that initLiveRoom creates.
        if (!LVConstants.LogLevel.isRightLevel(level)) {
            return;
        }
        sLogLevel = level;
    }

    /**
     * Get the engine instance, creating it on first use.
     *
     * @param context the context
     * @return the engine instance
     */
    public static LVRTCEngine getInstance(Context context) {
        // Double-checked locking: only the first call, or the first after unInitSDK, uses context;
        // later calls ignore their argument.
        if (g_instance == null) {
            synchronized (LVRTCEngine.class) {
                if (g_instance == null) {
                    g_instance = new LVRTCEngine(context);
                }
            }
        }
        return g_instance;
    }

    /**
     * Releases the allocated resources and drops the engine instance. Call
     * {@link #getInstance(Context)} again to use the engine afterwards.
     *
     * @return true on success, false if an exception occurred
     */
    public boolean unInitSDK() {
        // Order: unregister the headset receiver, drop every queued main-thread task, release and
        // clear the bridge, release the capture session, then clear the singleton. Any exception
        // is printed and returns false, and in that case g_instance stays set.
        try {
            unRegisterReceiver();

            // A null token removes all queued runnables, which also ends the hourly requestIpInfo
            // chain and drops callback posts not yet delivered.
            mHandler.removeCallbacksAndMessages(null);

            if (mRtcContext != null) {
                mRtcContext.release();
                mRtcContext = null;
            }

            mCaptureRenderProxy.release();

            g_instance = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * register headset broadcast
     */
    private void registerReceiver() {
        // Does nothing if a receiver is already registered; if registration throws, the field goes
        // back to null so a later successful login tries again.
        if (null == mHeadsetReceiver) {
            mHeadsetReceiver = new PushReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(decode(new byte[]{}, new byte[]{78, -78}));
            intentFilter.addAction(decode(new byte[]{}, new byte[]{41, -91}));

            try {
                mAppContext.registerReceiver(mHeadsetReceiver, intentFilter);
            } catch (Exception e) {
                Logging.e(TAG, e.getMessage());
                mHeadsetReceiver = null;
            }

        }
    }

    /**
     * unregister headset broadcast
     */
    private void unRegisterReceiver() {
        if (mHeadsetReceiver != null) {
            // Clearing the field afterwards makes repeated logouts or unInitSDK calls do nothing
            // here.
            mAppContext.unregisterReceiver(mHeadsetReceiver);
            mHeadsetReceiver = null;
        }
    }

    /*
     * singleton mode
     */
    private LVRTCEngine(Context context) {
        mExternalAudioInputEnabled = false;
        mTextureInput = false;
        mMuteLocalVideo = false;
        mLVBeautyManager = null;
        mAVConfig = new LVAVConfig();
        // The handler is created before any callback can be posted; every do* helper and the
        // ip-info timer depend on it.
        mHandler = new Handler(Looper.getMainLooper());
        mIpInfo = null;
        mUrlsListLock = new Object();
        mProbeNetworkCallback = null;
        mAudioRecordConfig = new LVExternalAudioConfig();
        // The log sink is assigned before the roomLog call below, which would otherwise reach a
        // null callback.
        mRtcLogCallback = (tag, message) -> Logging.d(tag, message);
        mStreamMixCallback = success -> handleMixerResult(success);

        roomLog(decode(new byte[]{}, new byte[]{84, -62}, 14) + context);

        // Uses the application context when there is one, so the long-lived singleton does not
        // keep the caller's context.
        if (context != null && context.getApplicationContext() != null) {
            mAppContext = context.getApplicationContext();
        } else {
            mAppContext = context;
        }

        // The capture session gets the original context and a back reference to this engine, which
        // it later uses for encoder and preview output.
        mCaptureRenderProxy = new RtcCaptureSession(context);
        mCaptureRenderProxy.engine = this;
        mCaptureRenderProxy.updateConfig(mAVConfig);


        // set context
        LVSDKBridge.setContext(mAppContext);
        // set device info context
        LVAndroidDeviceInfo.setContext(mAppContext);

        // One GlFilterRenderer is shared: the beauty wrapper exposes it, and the capture session
        // and any existing local renderer use it as their render callback.
        mBeautyFilterManager = new GlFilterRenderer();
        mLVBeautyManager = new Wrapper(mBeautyFilterManager);

        mCaptureRenderProxy.renderCallback = mBeautyFilterManager;
        LVVideoRenderer localRenderer = mCaptureRenderProxy.renderer;
        if (localRenderer != null) {
            localRenderer.sendRenderCallback(mBeautyFilterManager);
        }

        LVRTCCallback liveRoomCallback = mLiveRoomCallback;
        if (liveRoomCallback != null) {
            mCaptureRenderProxy.rtcCallback = liveRoomCallback;
            EncoderOutputSurface encoderSurface = mCaptureRenderProxy.encoderSurface;
            if (encoderSurface != null) {
                encoderSurface.rtcCallback = liveRoomCallback;
            }
        }
        // Replaces mAVConfig with LVAVConfig(2) and sets the external audio settings to their
        // defaults.
        resetAVConfig();
        resetAudioConfig();
    }

    private boolean needAuth() {
        // True for the initial -1 and for any failed auth result; only a stored 0 lets gated calls
        // through.
        return !(0 == mAuthResult);
    }

    private int handleAudioSample(ByteBuffer byteBuffer, int size, int sampleRate, int channels) {
        // With no main callback the sample is not handled and 0 is returned.
        LVRTCCallback cb = mLiveRoomCallback;
        if (cb == null) {
            return 0;
        }

        return cb.onAudioSampleCallack(byteBuffer, size, sampleRate, channels);
    }

    private void handleMixerResult(Boolean success) {
        // Runs when the bridge reports a mixStream result and posts onMixComplete to the main
        // callback.
        roomLog(decode(new byte[]{}, new byte[]{17, 69}) + success);
        doOnMixerResult(mLiveRoomCallback, success);
    }

    /** Hands a stream-mix result from outside this class to the engine's mixer handling. */
    public static void h(LVRTCEngine engine, Boolean success) {
        // Static entry that forwards a mix result to the given engine's handleMixerResult, which
        // logs it and posts it to that engine's callback.
        engine.handleMixerResult(success);
    }

    private void handleAuthResult(final boolean isInit, LVResultCallback1<Integer> callback, Integer result) {
        // The result is stored before reporting, so needAuth already reflects it when the callback
        // runs. Both branches report the result the same way, and only when isInit is true.
        mAuthResult = result;
        roomLog(decode(new byte[]{}, new byte[]{65, 28}) + result);
        if (result.intValue() == 0) {
            if (isInit) {
                doOnInitResult(callback, 0);

            }
        } else {
            if (isInit) {
                doOnInitResult(callback, result);
            }
        }
    }

    /**
     * Init the SDK by requesting the ip info.
     */
    public void initSDK() {
        // Starts the ip-info request, which reschedules itself every hour; each call to initSDK
        // starts another such chain.
        requestIpInfo();
    }

    /**
     * Bind roomid.
     *
     * @param appRoomId room id
     * @return the boolean value
     */
    public boolean linkRoom(String appRoomId) {
        // Same as the two-argument form with an empty stream domain.
        return linkRoom(appRoomId, "");
    }

    /**
     * Bind roomid.
     *
     * @param appRoomId       room id
     * @param streamDomainUrl stream domain url
     * @return the boolean value
     */
    public boolean linkRoom(String appRoomId, String streamDomainUrl) {
        roomLog(TextBuilder.appendStrings(new StringBuilder(), decode(new byte[]{}, new byte[]{-6, -126}), appRoomId));
        // Fails when the room id is empty or auth has not returned 0; once these checks pass it
        // returns true, whether or not a bridge exists.
        if (TextUtils.isEmpty(appRoomId) || needAuth()) {
            return false;
        }

        // A null domain becomes an empty string before it is handed to the bridge.
        if (null == streamDomainUrl) {
            streamDomainUrl = "";
        }

        if (null != mRtcContext) {
            mRtcContext.linkRoom(appRoomId, streamDomainUrl);
        }

        return true;
    }

    /**
     * Unlink roomid.
     *
     * @param appRoomId room id
     * @return the boolean value
     */
    public boolean unlinkRoom(String appRoomId) {
        return unlinkRoom(appRoomId, "");
    }

    /**
     * Unlink roomid.
     *
     * @param appRoomId       room id
     * @param streamDomainUrl stream domain url
     * @return the boolean value
     */
    public boolean unlinkRoom(String appRoomId, String streamDomainUrl) {
        roomLog(TextBuilder.appendStrings(new StringBuilder(), decode(new byte[]{}, new byte[]{102, -4}), appRoomId));
        // Unlike linkRoom, there is no auth check here; only an empty room id is refused.
        if (TextUtils.isEmpty(appRoomId)) {
            return false;
        }

        if (null == streamDomainUrl) {
            streamDomainUrl = "";
        }

        if (null != mRtcContext) {
            mRtcContext.unLinkRoom(appRoomId, streamDomainUrl);
        }

        return true;
    }

    /**
     * Restart audio device.
     *
     * @param sampleRateInHz sampleRateInHz
     * @param channelCount   channelCount
     * @return 0 on success, -1 if the engine is not initialized.
     */
    public int restartAudioDevice(int sampleRateInHz, int channelCount) {
        // Returns -1 only when no bridge exists; the bridge's own result is not passed back.
        if (null != mRtcContext) {
            mRtcContext.RestartAudioDevice(sampleRateInHz, channelCount);
        } else {
            return -1;
        }

        return 0;
    }

    /**
     * Set the QoS Detect Cycle.
     * <p>
     * Set the play stream Detect Cycle to detect the quality, and return to the callback function
     * {@link LVRTCCallback#onPlayQualityUpdate(LVVideoStatistic, String)}.
     *
     * @param cycle Detection cycle.
     */
    public void setPlayQualityMonitorCycle(int cycle) {
        roomLog(f0_2.g(new StringBuilder(), decode(new byte[]{}, new byte[]{-5, 38}), cycle));
        // Ignored without a bridge or before a successful auth, and the cycle is not stored for
        // later.
        if (null != mRtcContext && !needAuth()) {
            mRtcContext.setPlayQualityMonitorCycle(cycle);
        }
    }

    /**
     * Set the QoS Detect Cycle.
     * <p>
     * Set the publish stream Detect Cycle to detect the quality, and return to the callback function
     * {@link LVRTCCallback#onPublishQualityUpdate(LVVideoStatistic)}.
     *
     * @param cycle Detection cycle.
     */
    public void setPublishQualityMonitorCycle(int cycle) {
        roomLog(f0_2.g(new StringBuilder(), decode(new byte[]{}, new byte[]{124, -29}), cycle));
        // Same gating as setPlayQualityMonitorCycle: nothing is stored when the call is skipped.
        if (null != mRtcContext && !needAuth()) {
            mRtcContext.setPublishQualityMonitorCycle(cycle);
        }
    }

    /**
     * Start audio mixing.
     *
     * @param name the name
     * @param mixing the mixing
     * @param runOnce the run once
     * @return the int
     */
    @Deprecated
    public int startAudioMixing(String name, boolean mixing, int runOnce) {
        // true maps to REPLACE_MIC and false to SEND_AND_PLAYOUT; the decoder handles the rest.
        LVConstants.LVAudioMixingMode mode
                = mixing ? LVConstants.LVAudioMixingMode.REPLACE_MIC
                : LVConstants.LVAudioMixingMode.SEND_AND_PLAYOUT;
        return mAudioDecoder.startAudioMixing(name, mode, runOnce);
    }

    /**
     * Stop audio mixing.
     *
     * @return the int
     */
    @Override
    public int stopAudioMixing() {
        return mAudioDecoder.stopAudioMixing();
    }

    /**
     * Pause audio mixing.
     *
     * @return the int
     */
    @Override
    public int pauseAudioMixing() {
        return mAudioDecoder.pauseAudioMixing();
    }

    /**
     * Resume audio mixing.
     *
     * @return the int
     */
    @Override
    public int resumeAudioMixing() {
        return mAudioDecoder.resumeAudioMixing();
    }

    /**
     * Sets audio mixing playback volume.
     *
     * @param volume the volume
     * @return the int
     */
    @Override
    public int adjustAudioMixingVolume(int volume) {
        return mAudioDecoder.adjustAudioMixingVolume(volume);
    }

    /**
     * Set the playback position of the accompaniment.
     *
     * @param milliSeconds the milli seconds
     * @return the int
     */
    @Override
    public int setAudioMixingPosition(int milliSeconds) {
        return mAudioDecoder.setAudioMixingPosition(milliSeconds);
    }

    /**
     * Enable or disable external audio input.
     *
     * @param publish the publish
     */
    public void enableExternalAudioInput(boolean publish) {
        // Takes effect at the next loginRoom, when doEnterRoom reads it; logout sets it back to
        // false.
        mExternalAudioInputEnabled = publish;
    }

    /**
     * set the external audio record config.
     *
     * @param config LVExternalAudioConfig
     */
    public void setExternalAudioConfig(LVExternalAudioConfig config) {
        // Used only if external input is enabled when the room is entered; a null config then
        // reaches the bridge the same way as when input is disabled.
        mAudioRecordConfig = config;
    }

    /**
     * get the external audio record config.
     * @return LVExternalAudioConfig
     */
    public LVExternalAudioConfig getExternalAudioConfig() {
        return mAudioRecordConfig;
    }

    /**
     * Set the audio mixing mode.
     *
     * @param mode LVAudioMixingMode
     */
    @Override
    public void setAudioMixingMode(LVConstants.LVAudioMixingMode mode) {
        mAudioDecoder.setAudioMixingMode(mode);
    }

    @Deprecated
    public int startAudioMixing(Uri pathUri, boolean mixing, int runOnce) {
        // Same mapping as the String overload: true gives REPLACE_MIC and false gives
        // SEND_AND_PLAYOUT.
        LVConstants.LVAudioMixingMode mode
                = mixing ? LVConstants.LVAudioMixingMode.REPLACE_MIC
                : LVConstants.LVAudioMixingMode.SEND_AND_PLAYOUT;
        return mAudioDecoder.startAudioMixing(pathUri, mode, runOnce);
    }

    @Override
    public int startAudioMixing(String pathUrl, LVConstants.LVAudioMixingMode mode, int runOnce) {
        return mAudioDecoder.startAudioMixing(pathUrl, mode, runOnce);
    }

    @Override
    public int startAudioMixing(Uri pathUri, LVConstants.LVAudioMixingMode mode, int runOnce) {
        return mAudioDecoder.startAudioMixing(pathUri, mode, runOnce);
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        return mAudioDecoder.getAudioMixingCurrentPosition();
    }

    @Override
    public long getAudioMixingTotalLength() {
        return mAudioDecoder.getAudioMixingTotalLength();
    }

    /**
     * Called by the audio decoder, which initLiveRoom registers with this engine as its callback;
     * progress goes to the main callback on the decoder's thread, not through the handler.
     */
    @Override
    public void audioMixerCurrentPlayingTime(int currentDuration) {
        LVRTCCallback callback = mLiveRoomCallback;
        if (callback != null) {
            callback.onAudioMixerPlayerProgress(currentDuration);
        }
    }

    /**
     * Also called by the decoder and forwarded directly, without a post to the main thread.
     */
    @Override
    public void audioMixerPlayerDidFinished() {
        LVRTCCallback callback = mLiveRoomCallback;
        if (callback != null) {
            callback.onAudioMixerPlayerFinish();
        }
    }

    @Override
    public int getAudioMixingVolume() {
        return mAudioDecoder.getAudioMixingVolume();
    }

    /**
     * Enable or disable the software AEC
     *
     * @param enable true: software aec; false: hardware aec
     */
    @Deprecated
    public void enableSoftwareAec(boolean enable) {
        // true selects Audio3AMode.SOFTWARE and false HARDWARE.
        setAecMode(enable ? LVConstants.Audio3AMode.SOFTWARE : LVConstants.Audio3AMode.HARDWARE);
    }

    public void setAecMode(LVConstants.Audio3AMode aecMode) {
        // Not stored, so a mode set before auth is lost, and a new bridge starts without it.
        if (mRtcContext != null) {
            mRtcContext.setAecMode(aecMode);
        }
    }

    /**
     * Enable or disable the software NS
     *
     * @param enable true: software NS; false: hardware NS
     */
    @Deprecated
    public void enableSoftwareNS(boolean enable) {
        setNsMode(enable ? LVConstants.Audio3AMode.SOFTWARE : LVConstants.Audio3AMode.HARDWARE);
    }

    public void setNsMode(LVConstants.Audio3AMode ns) {
        // Same as setAecMode: applied only to a bridge that already exists.
        if (mRtcContext != null) {
            mRtcContext.setNsMode(ns);
        }
    }

    /**
     * Set the call mode.
     *
     * @param audioModel the audio model
     */
    public void setAudioModel(int audioModel) {
        // Stored even without a bridge; doEnterRoom sends the stored value again on every room
        // entry.
        mAudioModel = audioModel;
        roomLog(f0_2.g(new StringBuilder(), decode(new byte[]{}, new byte[]{72, -114}), audioModel));
        if (mRtcContext != null) {
            mRtcContext.setAudioModel(mAudioModel);
        }
    }

    /**
     * Set the ISO 3166-1 alpha-2 country code.
     *
     * @param isoCountryCode ISO 3166-1 alpha-2
     */
    public void setISOCountryCode(String isoCountryCode) {
        mIsoCC = isoCountryCode;
    }

    /**
     * Request auth.
     *
     * @param appId   app id
     * @param appKey  app key
     * @param isInit whether the auth result is reported to the callback
     * @param callback
     */
    private void requestAuth(String appId, String appKey, final boolean isInit, final LVResultCallback1<Integer> callback) {
        // Flow: a missing app id or key reports 1000; an earlier auth that returned 0 reports 0
        // without a server call; otherwise a JSON object with country code and user id is sent
        // with the credentials, and the reply comes back later to handleAuthResult. mRtcContext
        // must exist here, which auth makes sure of.
        XorDecoder decoder = CryptoTables.tableI;
        // The app key is logged only as a fixed mask, or as empty text when it is empty.
        roomLog(decoder.decode(new byte[]{}, new byte[]{}) + appId + decoder.decode(new byte[]{}, new byte[]{}) + (TextUtils.isEmpty(appKey) ? "" : "***") + decoder.decode(new byte[]{}, new byte[]{}) + callback);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            doOnInitResult(callback, 1000);
            return;
        }

        if (!needAuth()) {
            doOnInitResult(callback, 0);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), mIsoCC);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), mUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mRtcContext.auth(appId, appKey, jsonObject, result -> handleAuthResult(isInit, callback, result));
    }

    /**
     * Each call starts one asynchronous request and schedules the next call 3600 * 1000 =
     * 3,600,000 ms later, whatever this one returns; unInitSDK ends the chain by clearing the
     * handler.
     */
    private void requestIpInfo() {
        roomLog(decode(new byte[]{}, new byte[]{93, 74}, 29));
        LVNetHelper.requestIpInfo((ipInfo, error) -> handleIpInfoResult(ipInfo, error));

        mHandler.postDelayed(() -> requestIpInfo(), 3600 * 1000);
    }

    private void handleIpInfoResult(JSONObject ipInfo, Exception error) {
        // A null result keeps the previous ip info.
        roomLog(decode(new byte[]{}, new byte[]{-50, 45}) + (ipInfo == null ? "" : ipInfo.toString()));
        if (ipInfo != null) {
            // Compares references, so any new object from the helper counts as a change and is
            // passed to the bridge even if its contents are equal.
            boolean ipInfoChanged = ipInfo != mIpInfo;
            mIpInfo = ipInfo;
            if (mRtcContext != null && ipInfoChanged) {
                mRtcContext.setIpInfo(mIpInfo);
            }
        }
    }

    /**
     * Authentication.
     *
     * @param appId   app id
     * @param appKey  app key
     * @param userId  user id
     * @param callback auth result callback
     */
    public synchronized void auth(String appId, String appKey, String userId, final LVResultCallback1<Integer> callback) {
        if (mRtcContext == null) {
            initLiveRoom();
        }

        mUserId = userId;

        requestAuth(appId, appKey, true, integer -> {
            doOnInitResult(callback, integer);
            // A failed auth runs the logout path, which stops the bridge, clears both room
            // callbacks and the stored user id, and frees mixing resources.
            if (integer.intValue() != 0) {
                roomLog(decode(new byte[]{}, new byte[]{65, 28}) + integer);
                doLogoutRoom(null);
            }
        });
    }

    /**
     * Set the room callback.
     *
     * @param rtcCallback
     */
    public void setLiveRoomCallback(LVRTCCallback rtcCallback) {
        // Also copies the callback into the capture session and any existing encoder surface; an
        // encoder surface created later gets it from the session in addDisplayView.
        mLiveRoomCallback = rtcCallback;

        RtcCaptureSession renderProxy = mCaptureRenderProxy;
        if (renderProxy != null) {
            renderProxy.rtcCallback = rtcCallback;
            EncoderOutputSurface encoderSurface = renderProxy.encoderSurface;
            if (encoderSurface != null) {
                encoderSurface.rtcCallback = rtcCallback;
            }
        }
    }

    /**
     * Set the callback for room events: login errors, reconnection, errors, room messages, room
     * closing and members joining (type 1) or leaving (type 2).
     */
    public void setLiveRoomCallback(LVLiveRoomCallback roomCallback) {
        // Kept separately from the main callback, and cleared in the same way by resetData on
        // logout.
        mRoomCallback = roomCallback;
    }

    /**
     * Set up the internal status notification callback.
     *
     * @param callback Network probe callback.
     */
    public void setNetworkProbeCallback(LVRTCProbeNetworkCallback callback) {
        // The callback is always stored, but the bridge is told only if it already exists, so call
        // this after auth for the bridge to start reporting.
        mProbeNetworkCallback = callback;
        if (null != mRtcContext) {
            mRtcContext.setEdgeControllerCallback();
        }
    }

    /**
     * Initialize live room.
     */

    private void initLiveRoom() {
        // Called only from auth while the bridge is missing. It builds the bridge with the current
        // log level and data directory (null if storage has none), attaches a new listener, gives
        // it the cached ip info, and creates the audio decoder and the two external mixers on it.
        // The capture session gets the bridge last.
        String dataDir = null;
        File dataPath = StorageUtils.getDataDir(mAppContext);
        if (dataPath != null) {
            dataDir = dataPath.getAbsolutePath();
        }

        roomLog(TextBuilder.appendStrings(new StringBuilder(), decode(new byte[]{}, new byte[]{88, 46}), dataDir));
        mRtcContext = new LVJNIBridge(mAppContext, sLogLevel, dataDir);
        mRtcContext.setListener(new LVEventListenerImpl());

        if (mIpInfo != null) {
            mRtcContext.setIpInfo(mIpInfo);
        }
        LVAudioDecoder audioDecoder = new LVAudioDecoder(mAppContext, mRtcContext);
        mAudioDecoder = audioDecoder;
        // Registers this engine as the decoder callback, which is how audioMixerCurrentPlayingTime
        // and audioMixerPlayerDidFinished get called.
        audioDecoder.setDecoderCallback(this);

        mExternalAudioMixer = new LVExternalAudioMixer(mAppContext, mRtcContext);

        mExternalAudioDevice = new LVExternalAudioMixer(mAppContext, mRtcContext);

        mCaptureRenderProxy.jniBridge = mRtcContext;
    }

    /**
     * Send audio frame.
     *
     * @param frame frame data
     * @return the result of the engine, 0 if the engine is not initialized
     */
    public int sendAudioFrame(byte[] frame) {
        // No auth check; without a bridge this returns 0.
        if (mRtcContext != null) {
            return mRtcContext.pushExternalAudioBuffer(frame);
        }

        return 0;
    }

    /**
     * Send video frame.
     *
     * @param frame     Image data
     * @param width     Image width
     * @param height    Image height
     * @param degree    rotation
     * @param frameType frame type, see {@link LVConstants.VideoFrameType}
     */
    public void sendVideoFrame(ByteBuffer frame, int width, int height, int degree,
                               int frameType, long timeStamp, String userId) {

        // Frames are dropped silently before a successful auth, while local video is muted, or
        // when the frame type is invalid; errors from the bridge are logged, not thrown.
        if (needAuth()) {
            return;
        }

        if (mMuteLocalVideo) {
            return;
        }

        if (LVConstants.VideoFrameType.isRightFrameType(frameType) == false) {
            roomLog(decode(new byte[]{}, new byte[]{-58, -65}));
            return;
        }

        if (null != mRtcContext) {
            try {
                mRtcContext.onCaptureFrame(frame, width, height, timeStamp, degree, frameType,
                        userId);

            } catch (Exception e) {
                roomLog(TextBuilder.printAndNewBuilder(e)
                        .append(decode(new byte[]{}, new byte[]{64, 82})).append(e.getMessage()).toString());
            }
        }
    }

    /**
     * Stop publishing video and audio stream.
     */
    public void stopPublishing() {
        // Stopping needs only a bridge, while startPublishing also needs a successful auth.
        roomLog(decode(new byte[]{}, new byte[]{34, 117}));
        if (null != mRtcContext) {
            mRtcContext.stopPublishing();
        }
    }

    /**
     * Start publishing video and audio stream.
     */
    public void startPublishing() {
        roomLog(decode(new byte[]{}, new byte[]{-19, 26}));
        if ((null != mRtcContext) && !needAuth()) {
            mRtcContext.startPublishing();
        }
    }

    /**
     * Call stopMixStream to clear mixing streams.
     */
    public void stopMixStream() {
        // No auth check; only a bridge is required.
        roomLog(decode(new byte[]{}, new byte[]{-73, 122}));
        if (null != mRtcContext) {
            mRtcContext.stopMixStream();
        }
    }

    /**
     * Set the audio record format.
     *
     * @param config the config
     */
    public void setAudioRecordConfig(LVAudioRecordConfig config) {
        roomLog(decode(new byte[]{}, new byte[]{54, -7}) + config);
        // Ignored before a successful auth; the config is not stored for later.
        if (mRtcContext != null && !needAuth()) {
            mRtcContext.setAudioRecordConfig(config);
        }
    }

    /**
     * Set the audio recording callback.
     *
     * @param audioRecordType the audio record callback type
     */
    public void setAudioRecordFlag(LVConstants.AudioRecordType... audioRecordType) {
        // The varargs array is logged with Java's default array text, which shows its identity
        // rather than its elements.
        roomLog(decode(new byte[]{}, new byte[]{86, 36}) + audioRecordType);
        if (mRtcContext != null && !needAuth()) {
            mRtcContext.setAudioRecordEnable(audioRecordType);
        }
    }

    /**
     * Mix streams with the given config.
     *
     * @param mixStreamConfig the mix config
     */
    public void mixStream(LVMixStreamConfig mixStreamConfig) {
        roomLog(decode(new byte[]{}, new byte[]{-96, -117}) + (null != mixStreamConfig ? mixStreamConfig.toString() : decode(new byte[]{}, new byte[]{52, 113})));
        // A null config is logged and dropped; a valid one reports its outcome through
        // mStreamMixCallback, then handleMixerResult, then a posted onMixComplete.
        if (null == mixStreamConfig) {
            return;
        }
        if ((null != mRtcContext) && !needAuth()) {

            mRtcContext.mixStream(mixStreamConfig, mStreamMixCallback);
        }
    }

    /**
     * One final callback, assigned in the constructor and passed to every mixStream call.
     */
    private final LVResultCallback1<Boolean> mStreamMixCallback;

    /**
     * Logout room.
     */
    public void logoutRoom(final LVResultCallback1<Integer> logoutRoomCallback) {
        roomLog(decode(new byte[]{}, new byte[]{-67, 93}) + logoutRoomCallback);

        // doLogoutRoom calls the callback synchronously with 0 before the mixing audio files are
        // removed.
        doLogoutRoom(logoutRoomCallback);

        // mAudioDecoder is always an LVAudioDecoder here, since initLiveRoom is the only place it
        // is assigned.
        if (null != mAudioDecoder) {
            ((LVAudioDecoder) mAudioDecoder).removeAllAudioFile(mAppContext);
        }
    }

    /**
     * Order: stop mixing, stop the bridge, unregister the headset receiver, clear room state and
     * callbacks, then report 0 on the caller's thread. The bridge object, the auth result and the
     * AV config survive, so a new login does not need a new auth.
     */
    private void doLogoutRoom(final LVResultCallback1<Integer> logoutRoomCallback) {
        roomLog(decode(new byte[]{}, new byte[]{-92, -11}) + logoutRoomCallback);
        if (null != mAudioDecoder) {
            mAudioDecoder.stopAudioMixing();
        }

        if (null != mRtcContext) {
            mRtcContext.stop();
        }

        unRegisterReceiver();
        resetData();

        if (logoutRoomCallback != null) {
            logoutRoomCallback.onResult(0);
        }
    }

    /**
     * Login room.
     *
     * @param loginRoomCallback   Callback with the login result.
     */
    public void loginRoom(String appRoomId, String userid, boolean isHost,
                          final boolean isLiveBroadcast,
                          final LVResultCallback2<Integer, ArrayList<LVUser>> loginRoomCallback) {

        // Result codes: 1000 for an empty room or user id, 1001 when auth has never created a
        // bridge, 1002 when auth has not returned 0, 1003 when the bridge refuses to enter, and
        // 2001 when entering throws. On success, onEnterRoomComplete later uses the saved
        // callback.
        StringBuilder builder = new StringBuilder();
        XorDecoder decoder = CryptoTables.tableI;
        TextBuilder.appendXorText(decoder, new byte[]{}, new byte[]{}, builder, appRoomId);
        TextBuilder.appendXorText(decoder, new byte[]{}, new byte[]{}, builder, userid);
        roomLog(BooleanText.appendXorBoolean(decoder, new byte[]{}, new byte[]{}, builder, isLiveBroadcast));

        synchronized (this) {
            // Cleared before validation, so even a rejected login resets first-frame reporting.
            firstFrameNotifyMap.clear();
        }

        if (TextUtils.isEmpty(appRoomId) || TextUtils.isEmpty(userid)) {
            doOnEnterRoomResult(loginRoomCallback, 1000, null);
            return;
        }

        if (mRtcContext == null) {
            doOnEnterRoomResult(loginRoomCallback, 1001, null);
            return;
        }

        if (needAuth()) {
            doOnEnterRoomResult(loginRoomCallback, 1002, null);
            return;
        }

        // Stored before doEnterRoom because it builds the entry parameters from these fields.
        mAppRoomId = appRoomId;
        mLoginCallback = loginRoomCallback;
        mUserId = userid;
        mIsHost = isHost;

        try {
            if (!doEnterRoom(isLiveBroadcast)) {
                doOnEnterRoomResult(loginRoomCallback, 1003, null);
            }
        } catch (Exception e) {
            // After an exception the bridge is stopped before 2001 is reported, so a half-entered
            // session does not stay open.
            if (null != mRtcContext) {
                mRtcContext.stop();
            }

            doOnEnterRoomResult(loginRoomCallback, 2001, null);
        }
    }

    /**
     * Packs the saved room state into ExternalAudioParams, where the encoder mode, decoder mode
     * and the two timeouts travel in the channelCount, sampleRate, codec and bitrate slots. The
     * audio model is applied before entering and the AV config after, and the bridge's answer is
     * returned.
     */
    private boolean doEnterRoom(boolean isLiveBroadcast) {
        if (mRtcContext == null) {
            return false;
        }

        ExternalAudioParams externalAudioParams = new ExternalAudioParams();
        externalAudioParams.label = mAppRoomId;
        externalAudioParams.enabled = mIsHost;
        externalAudioParams.tag = mUserId;
        externalAudioParams.mute = isLiveBroadcast;
        externalAudioParams.channelCount = mUseSoftwareVideoEncoder;
        externalAudioParams.sampleRate = mUseSoftwareVideoDecoder;
        externalAudioParams.codec = mTimeoutSignalSecExternal;
        externalAudioParams.bitrate = mTimeoutMediaSecExternal;

        // The record config goes to the bridge only when external audio input is enabled;
        // otherwise the params carry null.
        if (mExternalAudioInputEnabled) {
            externalAudioParams.config = mAudioRecordConfig;
        } else {
            externalAudioParams.config = null;
        }

        XorDecoder decoder = CryptoTables.tableI;
        roomLog(decoder.decode(new byte[]{}, new byte[]{}) + externalAudioParams.toString());

        mRtcContext.setAudioModel(mAudioModel);
        roomLog(decoder.decode(new byte[]{}, new byte[]{}) + mAudioModel);

        boolean ret = mRtcContext.enterRoom(externalAudioParams);
        // Applied after enterRoom returns, whatever it returned, and only when auth has succeeded.
        setEngineAVConfigMayModify();
        roomLog(decoder.decode(new byte[]{}, new byte[]{}) + mAVConfig.toString());

        return ret;
    }

    @SuppressLint("WrongConstant")
    private void setEngineAVConfigMayModify() {
        // Both a bridge and a successful auth are needed; otherwise the config waits in mAVConfig
        // until the next room entry.
        if (mRtcContext != null && !needAuth()) {
            mRtcContext.setAVConfig(mAVConfig);
        }
    }

    /**
     * Each do* helper below does nothing when its callback is null and otherwise posts the
     * matching dispatch* method to the main handler, so app callbacks never run on native threads;
     * the values are captured when posting.
     */
    private void doOnEnterRoomResult(final LVResultCallback2<Integer, ArrayList<LVUser>> loginCallback, final int res, final ArrayList<LVUser> list) {
        if (null == loginCallback) {
            return;
        }

        mHandler.post(() -> dispatchEnterRoomResult(loginCallback, res, list));
    }

    private void doOnAddMember(final LVRTCCallback liveRoomCallback, final LVUser user) {
        if (null == liveRoomCallback) {
            return;
        }

        mHandler.post(() -> dispatchAddMember(liveRoomCallback, user));
    }

    private void doOnRemoveMember(final LVRTCCallback liveRoomCallback, final String userid) {
        if (null == liveRoomCallback) {
            return;
        }

        mHandler.post(() -> dispatchRemoveMember(liveRoomCallback, userid));
    }

    private void doOnExitRoomComplete(final LVResultCallback1<Integer> logoutRoomCallback) {
        if (null == logoutRoomCallback) {
            return;
        }

        mHandler.post(() -> dispatchExitRoomComplete(logoutRoomCallback));
    }

    private void doOnRoomDisconnect(final LVRTCCallback liveRoomCallback, final int reason) {
        if (null == liveRoomCallback) {
            return;
        }

        mHandler.post(() -> dispatchRoomDisconnect(liveRoomCallback, reason));
    }

    private void doOnKickOff(final LVRTCCallback liveRoomCallback, final int reason, final String text) {
        if (null == liveRoomCallback) {
            return;
        }

        mHandler.post(() -> dispatchKickOff(liveRoomCallback, reason, text));
    }

    private void doOnRoomReconnected(final LVRTCCallback liveRoomCallback) {
        if (null == liveRoomCallback) {
            return;
        }
        mHandler.post(() -> dispatchRoomReconnected(liveRoomCallback));
    }

    private void doOnPlayStateUpdate(final LVRTCCallback liveRoomCallback, String streamId, final String userId, final int reason) {
        if (null == liveRoomCallback) {
            return;
        }

        // streamId is not passed on; the callback gets the reason and user id only.
        mHandler.post(() -> dispatchPlayStateUpdate(liveRoomCallback, reason, userId));
    }

    private void doOnPublishStateUpdate(final LVRTCCallback liveRoomCallback, String streamId, final int reason) {
        if (null == liveRoomCallback) {
            return;
        }

        mHandler.post(() -> dispatchPublishStateUpdate(liveRoomCallback, reason));
    }

    private void doOnMixerResult(final LVRTCCallback rtcCallback, final boolean success) {
        if (null == rtcCallback) {
            return;
        }

        mHandler.post(() -> dispatchMixComplete(rtcCallback, success));
    }

    private void doOnInitResult(final LVResultCallback1<Integer> rtcCallback, final int result) {
        if (null == rtcCallback) {
            return;
        }

        mHandler.post(() -> dispatchInitResult(rtcCallback, result));
    }

    /**
     * Runs on the main thread. The headset receiver is registered only after a successful entry
     * (res 0), after the login callback has returned.
     */
    private void dispatchEnterRoomResult(LVResultCallback2<Integer, ArrayList<LVUser>> loginCallback, int res, ArrayList<LVUser> list){
        loginCallback.onResult(res, list);

        if (res == 0) {
            registerReceiver();
        }
    }

    private static void dispatchAddMember(LVRTCCallback rtcCallback, LVUser user){
        rtcCallback.onAddRemoter(user);
    }

    private static void dispatchRemoveMember(LVRTCCallback rtcCallback, String userId){
        rtcCallback.onDeleteRemoter(userId);
    }

    private static void dispatchExitRoomComplete(LVResultCallback1<Integer> logoutRoomCallback){
        logoutRoomCallback.onResult(0);
    }

    private static void dispatchRoomDisconnect(LVRTCCallback rtcCallback, int reason){
        rtcCallback.onRoomDisconnected(reason);
    }

    private static void dispatchKickOff(LVRTCCallback rtcCallback, int reason, String message){
        rtcCallback.onKickOff(reason, message);
    }

    /** The kick-off delivery, for callers that post it as a task of their own. */
    public static void p(LVRTCCallback rtcCallback, int reason, String message){
        // Static form of dispatchKickOff that other code can post on its own.
        dispatchKickOff(rtcCallback, reason, message);
    }

    private static void dispatchRoomReconnected(LVRTCCallback rtcCallback){
        rtcCallback.onRoomReconnected();
    }

    private static void dispatchPlayStateUpdate(LVRTCCallback rtcCallback, int reason, String userId){
        rtcCallback.onPlayStateUpdate(reason, userId);
    }

    private static void dispatchPublishStateUpdate(LVRTCCallback rtcCallback, int reason){
        rtcCallback.onPublishStateUpdate(reason);
    }

    private static void dispatchMixComplete(LVRTCCallback rtcCallback, boolean success){
        rtcCallback.onMixComplete(success);
    }

    private static void dispatchInitResult(LVResultCallback1<Integer> rtcCallback, int result) {
        rtcCallback.onResult(result);
    }

    private void resetAVConfig() {
        // Not called by resetData, so an AV config set by the app survives logout and is used
        // again at the next entry.
        mAVConfig = new LVAVConfig(2);
    }

    private void resetAudioConfig() {
        // Turns external input off and replaces the record config with a new default one.
        mExternalAudioInputEnabled = false;
        mAudioRecordConfig = new LVExternalAudioConfig();
    }

    /**
     * Clean up user data information.
     */
    private void resetData() {
        // Clears both room callbacks, the pending login callback and room identity. The bridge,
        // the auth result, the audio model, the codec modes and the AV config are kept.
        mLiveRoomCallback = null;
        mRoomCallback = null;
        mLoginCallback = null;
        mAppRoomId = null;
        mUserId = null;
        mIsHost = false;

        resetAudioConfig();
    }

    /**
     * Sets the local video orientation.
     *
     * @param rotation LVVideoRotation
     */
    public void setLocalVideoRotation(LVConstants.LVVideoRotation rotation) {
        RtcCaptureSession renderProxy = mCaptureRenderProxy;
        // Stored as 360 minus the rotation, so 90 gives 270 and 0 gives 360. The session keeps it,
        // and addDisplayView sends it to a local renderer created later.
        int localRotation = renderProxy.localRotation = 360 - rotation.rotation();
        LVVideoRenderer localRenderer = renderProxy.renderer;
        if (localRenderer != null) {
            localRenderer.sendLocalVideoRotate(localRotation);
        }
    }

    /**
     * Sets the output video orientation.
     *
     * @param outputVideoRotation  LVVideoRotation
     */
    public void setOutputVideoRotation(LVConstants.LVVideoRotation outputVideoRotation) {
        RtcCaptureSession renderProxy = mCaptureRenderProxy;
        // Same 360-minus conversion; addDisplayView sends the stored value to a local renderer
        // configured later.
        int outputRotation = renderProxy.outputRotation = 360 - outputVideoRotation.rotation();
        LVVideoRenderer localRenderer = renderProxy.renderer;
        if (localRenderer != null) {
            localRenderer.sendOutputVideoRotate(outputRotation);
        }
    }

    /**
     * Switch camera.
     *
     * @param position {@link LVConstants.LVRTCCameraPosition}
     */
    public void switchCamera(LVConstants.LVRTCCameraPosition position) {
        RtcCaptureSession renderProxy = mCaptureRenderProxy;
        int value = position.value();
        LogUtils.log(RtcCaptureSession.logTag, f0_2.g(new StringBuilder(), decode(new byte[]{}, new byte[]{0, -75}, 38), value));
        // Ignored when the position is already active or is not BACK, FRONT or EXTERNAL; otherwise
        // the renderer is told a switch is under way and whether the camera is now front-facing.
        if (renderProxy.cameraPosition != value && (value == LVConstants.LVRTCCameraPosition.BACK.value()
                || value == LVConstants.LVRTCCameraPosition.FRONT.value()
                || value == LVConstants.LVRTCCameraPosition.EXTERNAL.value())) {
            LVVideoRenderer localRenderer = renderProxy.renderer;
            if (localRenderer != null) {
                localRenderer.setCameraSwitching(true);
                renderProxy.renderer.sendCameraFacing(value == LVConstants.LVRTCCameraPosition.FRONT.value());
            }
            CameraSource cameraSource = renderProxy.capturer;
            if (cameraSource != null) {
                cameraSource.setFocus(value, true);
            }
            // The stored position tells addDisplayView whether a new local renderer should treat
            // the camera as front-facing.
            renderProxy.cameraPosition = value;
        }
    }

    /**
     * Start capture.
     */
    public void startCapture() {
        // Camera and render setup is done by the capture session.
        mCaptureRenderProxy.start();
    }

    /**
     * Stop capture.
     */
    public void stopCapture() {
        // Does nothing when no camera is active. The listener is cleared first so frames do not
        // arrive during teardown. Then the renderer stops, the preview session and encoder surface
        // are released and cleared, the camera is released, and the pending size goes back to -1.
        // Display views and the renderer object stay registered.
        RtcCaptureSession renderProxy = mCaptureRenderProxy;
        LogUtils.log(RtcCaptureSession.logTag, decode(new byte[]{}, new byte[]{115, 91}, 19));
        CameraSource cameraSource = renderProxy.capturer;
        if (cameraSource != null) {
            cameraSource.listener = null;
            LVVideoRenderer localRenderer = renderProxy.renderer;
            if (localRenderer != null) {
                localRenderer.stopWorking();
            }
            renderProxy.releaseSession();
            EncoderOutputSurface encoderSurface = renderProxy.encoderSurface;
            if (encoderSurface != null) {
                encoderSurface.release();
                renderProxy.encoderSurface = null;
            }
            renderProxy.capturer.release();
            renderProxy.capturer = null;
            renderProxy.pendingWidth = -1;
            renderProxy.pendingHeight = -1;
            LogUtils.log(RtcCaptureSession.logTag, decode(new byte[]{}, new byte[]{77, 116}, 17));
        }
    }

    /**
     * Adds a view that shows the local preview or a remote stream.
     *
     * @param context the context
     * @param view    the display view
     */
    public void addDisplayView(Context context, LVDisplayView view) {
        // Binds a view to a renderer. A null view or context is ignored, and a container that
        // already holds a view is refused. The local preview reuses the session renderer and sets
        // up encoder output (an ImageFrameSource, or an EncoderOutputSurface when texture output
        // is used); a remote view gets its own renderer. Finally the renderer is attached to the
        // view's surface.
        RtcCaptureSession renderProxy = mCaptureRenderProxy;
        String message = new StringBuilder().append(decode(new byte[]{}, new byte[]{5, -113}, 32)).append(context)
                .append(decode(new byte[]{}, new byte[]{91, 91}, 15)).append(view).toString();
        LogUtils.log(RtcCaptureSession.logTag, message);
        if (view == null || context == null) {
            return;
        }

        Context applicationContext = context.getApplicationContext();
        WindowManager windowManager = (WindowManager) applicationContext.getSystemService(decode(new byte[]{}, new byte[]{-85, 100}, 6));
        if (windowManager != null) {
            // Caches the default display in DisplayUtils so getDisplayRotation can report screen
            // rotation for the surface below.
            DisplayUtils.display = windowManager.getDefaultDisplay();
        }

        LVDisplayViewInfo info;
        // Uses the same lock as both removeDisplayView methods, so checks and changes to the view
        // map cannot interleave with removals.
        synchronized (renderProxy.lock) {
            if (!renderProxy.displayViews.isEmpty()) {
                for (LVDisplayViewInfo existing : renderProxy.displayViews.values()) {
                    // the container already holds a display view
                    if (existing != null && existing.getLayoutContainer() != null
                            && view.getLayoutContainer() != null
                            && existing.getLayoutContainer() == view.getLayoutContainer()) {
                        LogUtils.log(RtcCaptureSession.logTag, decode(new byte[]{}, new byte[]{-89, 60}, 69));
                        return;
                    }
                }
            }
            info = renderProxy.buildDisplayViewInfo(context, view);
            // A view with an empty uid still gets a renderer but is not stored, so onDisplayFrame
            // and removeDisplayView(String) cannot find it.
            if (!TextUtils.isEmpty(view.getUid())) {
                renderProxy.displayViews.put(view.getUid(), info);
            }
        }

        LVVideoRenderer renderer;
        // The local preview reuses an existing session renderer and only changes its render id;
        // other views get a new renderer started with a delegate bound to their info.
        if (info.isLocalPreviewView() && (renderer = renderProxy.renderer) != null) {
            renderer.setRenderId(view.getUid());
        } else {
            renderer = new LVVideoRenderer(info.getUid(), renderProxy.new RendererDelegate(info));
            renderer.startWorking();
        }

        if (info.isLocalPreviewView()) {
            // The first local preview renderer becomes the session renderer that camera and
            // rotation calls use.
            if (renderProxy.renderer == null) {
                renderProxy.renderer = renderer;
            }
            if (renderProxy.renderer != null && renderProxy.engine != null) {
                LVAVConfig avConfig = renderProxy.avConfig;
                if (avConfig != null) {
                    int videoEncodeWidth = avConfig.getVideoEncodeWidth();
                    int videoEncodeHeight = renderProxy.avConfig.getVideoEncodeHeight();
                    StringBuilder builder = new StringBuilder().append(decode(new byte[]{}, new byte[]{68, -22}, 35)).append(videoEncodeWidth);
                    LogUtils.log(RtcCaptureSession.logTag, f0_2.g(builder, decode(new byte[]{}, new byte[]{88, -124}, 5), videoEncodeHeight));
                    renderProxy.renderer.setOutputFps(renderProxy.avConfig.getVideoFrameRate());
                    renderProxy.renderer.sendEnableAutoRotate(renderProxy.autoRotate);
                    renderProxy.renderer.sendOutputVideoRotate(renderProxy.outputRotation);
                    renderProxy.renderer.sendCameraFacing(renderProxy.cameraPosition
                            == LVConstants.LVRTCCameraPosition.FRONT.value());
                    renderProxy.renderer.sendRenderCallback(renderProxy.renderCallback);
                    renderProxy.renderer.sendFrameCaptureCallback(renderProxy.frameCaptureCallback);
                    // For buffer output, the previous preview session is released before a new
                    // ImageFrameSource at the encode size is made; the capture session registers
                    // as its listener under the registry's write lock and then starts it.
                    if (!renderProxy.useTextureOutput) {
                        if (renderProxy.engine != null) {
                            renderProxy.releaseSession();
                            renderProxy.previewSession = new ImageFrameSource(videoEncodeWidth, videoEncodeHeight);
                            Frame.ListenerRegistry frameListeners = renderProxy.previewSession.listeners;
                            frameListeners.lock.writeLock().lock();
                            frameListeners.entries.add(renderProxy);
                            frameListeners.lock.writeLock().unlock();
                            if (!renderProxy.previewSession.running) {
                                renderProxy.previewSession.start();
                            }
                        }
                        renderProxy.renderer.setOutputSurface(renderProxy.previewSession);
                    } else {
                        // The encoder surface is created once at the encode size and reused; it
                        // takes the session's main callback when one is set.
                        if (renderProxy.encoderSurface == null) {
                            EncoderOutputSurface encoderSurface = renderProxy.encoderSurface = new EncoderOutputSurface(renderProxy.engine,
                                    videoEncodeWidth, videoEncodeHeight);
                            LVRTCCallback rtcCallback = renderProxy.rtcCallback;
                            if (rtcCallback != null) {
                                encoderSurface.rtcCallback = rtcCallback;
                            }
                        }
                        renderProxy.renderer.setOutputSurface(renderProxy.encoderSurface);
                        if (!renderProxy.encoderSurface.isRunning()) {
                            renderProxy.encoderSurface.start();
                        }
                    }
                    // The renderer starts with the encode width and height read above from the
                    // session's AV config.
                    renderProxy.renderer.setOutputInitResolution(videoEncodeWidth, videoEncodeHeight);
                }
            }
            // Sends the stored local rotation whether or not an AV config was present.
            renderProxy.renderer.sendLocalVideoRotate(renderProxy.localRotation);
        }

        renderer.sendIsHorizontalFlip(view.isFlippedHorizontally());
        info.setDisplayRender(renderer);
        // A plain SurfaceView is bound directly: display rotation, size and surface go to the
        // renderer, and a holder callback tracks later surface changes. Other remote views without
        // a display surface get one from the session inside their container.
        if (info.getSurfaceView() != null) {
            SurfaceHolder holder = info.getSurfaceView().getHolder();
            int width = info.getSurfaceView().getWidth();
            int height = info.getSurfaceView().getHeight();
            renderer.sendDisplaySurfaceRotate(DisplayUtils.getDisplayRotation());
            renderer.sendUpdateDisplaySurfaceSize(width, height);
            renderer.initPreviewWindowSurface(holder.getSurface());
            renderer.setHasSetPreview(false);
            renderer.preparePreviewWindowSurfaceGL(false);
            LVVideoRenderer displayRender = info.getDisplayRender();
            SurfaceView surfaceView = info.getSurfaceView();
            holder.addCallback(renderProxy.new SurfaceCallback(displayRender, surfaceView));
        } else if (info.getDisplaySurfaceView() == null && !info.isLocalPreviewView()) {
            renderProxy.attachDisplaySurface(context, info);
        }
        renderer.sendContentMode(info.getContentMode());
        LogUtils.log(RtcCaptureSession.logTag, new StringBuilder().append(decode(new byte[]{}, new byte[]{121, 82}, 43))
                .append(renderProxy.displayViews.size()).toString());
    }

    /**
     * Removes the display view that uses the same container or uid.
     *
     * @param view the display view
     */
    public void removeDisplayView(LVDisplayView view) {
        // An entry matches when it uses the same container or has the same non-null uid; only the
        // first match is removed. Its surface is taken out of the container, and its renderer is
        // released unless it is the shared local-preview renderer. The frame buffer for the view's
        // uid is dropped first.
        RtcCaptureSession renderProxy = mCaptureRenderProxy;
        if (view == null) {
            return;
        }
        synchronized (renderProxy.lock) {
            renderProxy.frameBuffers.remove(view.getUid());
            Map<String, LVDisplayViewInfo> displayViews = renderProxy.displayViews;
            if (displayViews != null && !displayViews.isEmpty()) {
                Iterator<LVDisplayViewInfo> iterator = renderProxy.displayViews.values().iterator();
                while (iterator.hasNext()) {
                    LVDisplayViewInfo info = iterator.next();
                    // Because && binds tighter than ||, an entry is skipped when it is null or
                    // when both its container and its uid differ.
                    if (info == null || info.getLayoutContainer() != view.getLayoutContainer()
                            && (view.getUid() == null || !view.getUid().equals(info.getUid()))) {
                        continue;
                    }
                    LVDisplaySurfaceView displaySurfaceView = info.getDisplaySurfaceView();
                    ViewGroup layoutContainer = info.getLayoutContainer();
                    LVVideoRenderer displayRender = info.getDisplayRender();
                    if (displaySurfaceView != null && layoutContainer != null) {
                        layoutContainer.removeView(displaySurfaceView);
                    }
                    if (displayRender != null && !info.isLocalPreviewView()) {
                        displayRender.release();
                    }
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Removes the display view of the given uid.
     *
     * @param uid the uid
     */
    public void removeDisplayView(String uid) {
        // Only an entry that has a container and a display surface view is removed; one bound to a
        // plain SurfaceView stays in the map. Its renderer is always released, and for the local
        // preview the session renderer is cleared as well.
        RtcCaptureSession renderProxy = mCaptureRenderProxy;
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        synchronized (renderProxy.lock) {
            renderProxy.frameBuffers.remove(uid);
            Map<String, LVDisplayViewInfo> displayViews = renderProxy.displayViews;
            if (displayViews != null && displayViews.containsKey(uid)) {
                LVDisplayViewInfo info = renderProxy.displayViews.get(uid);
                if (info != null && info.getLayoutContainer() != null && info.getDisplaySurfaceView() != null) {
                    LVDisplaySurfaceView displaySurfaceView = info.getDisplaySurfaceView();
                    ViewGroup layoutContainer = info.getLayoutContainer();
                    if (displaySurfaceView != null && layoutContainer != null) {
                        layoutContainer.removeView(displaySurfaceView);
                    }
                    LVVideoRenderer displayRender = info.getDisplayRender();
                    if (displaySurfaceView != null && layoutContainer != null) {
                        layoutContainer.removeView(displaySurfaceView);
                    }
                    if (displayRender != null) {
                        displayRender.release();
                    }
                    if (info.isLocalPreviewView()) {
                        renderProxy.renderer = null;
                    }
                    renderProxy.displayViews.remove(uid);
                }
            }
        }
    }

    /**
     * Set the decoder video output mode.
     *
     * @param videoDecoderMode 1 or 0
     */
    public void setVideoDecoderMode(int videoDecoderMode) {
        roomLog(f0_2.g(new StringBuilder(), decode(new byte[]{}, new byte[]{114, 54}), videoDecoderMode));
        // Only 0 or 1 is stored, and other values leave the previous setting (initially -1); it is
        // sent at the next loginRoom.
        if (videoDecoderMode == 1
                || videoDecoderMode == 0) {
            mUseSoftwareVideoDecoder = videoDecoderMode;
        }
    }

    /**
     * Set the encoder video input mode.
     *
     * @param videoEncoderMode 1 or 0
     */
    public void setVideoEncoderMode(int videoEncoderMode) {
        roomLog(f0_2.g(new StringBuilder(), decode(new byte[]{}, new byte[]{72, -31}), videoEncoderMode));
        // Same rule as the decoder mode: 0 or 1 only, applied at the next room entry.
        if (videoEncoderMode == 1
                || videoEncoderMode == 0) {
            mUseSoftwareVideoEncoder = videoEncoderMode;
        }
    }

    public void setVideoFrameCaptureCallback(LVVideoFrameCaptureCallback capture) {
        // Stored on the session so a local renderer created later in addDisplayView receives it
        // too.
        RtcCaptureSession renderProxy = mCaptureRenderProxy;
        if (renderProxy != null) {
            renderProxy.frameCaptureCallback = capture;
            LVVideoRenderer localRenderer = renderProxy.renderer;
            if (localRenderer != null) {
                localRenderer.sendFrameCaptureCallback(capture);
            }
        }
    }

    /**
     * Set the video encoding configuration.
     *
     * @param config the config
     */
    public void setAVConfig(LVAVConfig config) {
        // Always stored and passed to the capture session, but sent to the bridge only after a
        // successful auth; doEnterRoom sends it again on each entry.
        mAVConfig = config;
        roomLog(decode(new byte[]{}, new byte[]{-12, 42}) + mAVConfig.toString());
        setEngineAVConfigMayModify();
        mCaptureRenderProxy.updateConfig(mAVConfig);
    }

    /**
     * Get the video encoding configuration.
     *
     * @return LVAVConfig
     */
    public LVAVConfig getAVConfig() {
        return mAVConfig;
    }

    /**
     * Set the audio volume callback.
     *
     * @param interval Callback interval
     */
    public void startSoundLevelMonitor(int interval) {
        roomLog(f0_2.g(new StringBuilder(), decode(new byte[]{}, new byte[]{59, 114}), interval));
        // Ignored before a successful auth; the interval is not stored for later.
        if (null != mRtcContext && !needAuth()) {
            mRtcContext.setAudioVolumeCallback(true, interval);
        }
    }

    /**
     * Stop the sound level monitoring
     */
    public void stopSoundLevelMonitor() {
        roomLog(decode(new byte[]{}, new byte[]{91, -120}));
        if (null != mRtcContext && !needAuth()) {
            // Turns volume reports off; the interval 100 is sent with the false flag.
            mRtcContext.setAudioVolumeCallback(false, 100);
        }
    }

    /**
     * Mute or unmute the audio of a remote user.
     *
     * @param uid   the uid
     * @param mute  the mute
     * @return -1 if the engine is not initialized, else the result of the engine
     */
    public int muteRemoteAudioStream(String uid, boolean mute) {
        roomLog(BooleanText.appendBoolean(new StringBuilder()
                        .append(decode(new byte[]{}, new byte[]{48, 123})).append(uid),
                decode(new byte[]{}, new byte[]{-62, -16}), mute));
        // Unlike most setters, the remote mute calls need only a bridge, not a successful auth.
        if (null != mRtcContext) {
            return mRtcContext.muteRemoteAudioStream(uid, mute);
        } else {
            return -1;
        }
    }

    /**
     * Mute or unmute the video of a remote user.
     *
     * @param uid   the uid
     * @param mute  the mute
     * @return -1 if the engine is not initialized, else the result of the engine
     */
    public int muteRemoteVideoStream(String uid, boolean mute) {
        roomLog(BooleanText.appendBoolean(new StringBuilder()
                        .append(decode(new byte[]{}, new byte[]{40, 81})).append(uid),
                decode(new byte[]{}, new byte[]{16, -49}), mute));

        if (null != mRtcContext) {
            return mRtcContext.muteRemoteVideoStream(uid, mute);
        } else {
            return -1;
        }
    }

    /**
     * Turn the speakerphone on or off.
     *
     * @param speaker the speaker
     */
    public void enableSpeakerphone(boolean speaker) {
        boolean hasContext = null != mRtcContext;
        roomLog(BooleanText.appendBoolean(new StringBuilder()
                        .append(decode(new byte[]{}, new byte[]{-107, -102})).append(speaker),
                decode(new byte[]{}, new byte[]{-5, 109}), hasContext));

        // Without a bridge the request is only logged and is not stored for later.
        if (hasContext) {
            mRtcContext.setSpeakerphoneOn(speaker);
        }
    }

    /**
     * Whether the speakerphone is on.
     *
     * @return  true:  open ; false :  close
     */
    public boolean isSpeakerphoneOn() {
        AudioRouter router = AudioRouter.getInstance(mAppContext);

        // Reads the audio router's flag, so it shows the router's current state whether or not a
        // bridge exists.
        return router.speakerphoneEnabled;
    }

    /**
     * Enable or disable the autoPushAVStream.
     *
     * @param enable the enable
     */
    public void enableAutoPushAVStream(boolean enable) {
        roomLog(BooleanText.appendBoolean(new StringBuilder(),
                decode(new byte[]{}, new byte[]{-35, 58}), enable));
        // Needs only a bridge; the setting is not stored if the bridge is missing.
        if (null != mRtcContext) {
            mRtcContext.enableAutoPushAVStream(enable);
        }
    }

    /**
     * Synchronously turn off/on microphone state and remote turn off/on microphone state.
     *
     * @param enable the enable
     */
    public int autoSyncMicrophoneState(boolean enable) {
        roomLog(BooleanText.appendBoolean(new StringBuilder(),
                decode(new byte[]{}, new byte[]{-105, -68}), enable));
        // Returns -1 when there is no bridge, otherwise the bridge's result.
        if (null != mRtcContext) {
            return mRtcContext.autoSyncMicrophoneState(enable);
        }

        return -1;
    }

    /**
     * Get the stream volume.
     *
     * @param userId the user id
     * @return the sound level by user id
     */
    public int getSoundLevelByUserId(String userId) {
        // Returns 0 when there is no bridge.
        if (null != mRtcContext) {
            return mRtcContext.getSoundLevelByUserId(userId);
        }

        return 0;
    }

    /**
     * Set whether to automatically adjust the pushed image direction.
     *
     * @param render the render
     */
    public void enableVideoAutoRotation(boolean render) {
        RtcCaptureSession renderProxy = mCaptureRenderProxy;
        // Stored on the session so that addDisplayView applies it to a local renderer created
        // later.
        renderProxy.autoRotate = render;
        LVVideoRenderer localRenderer = renderProxy.renderer;
        if (localRenderer != null) {
            localRenderer.sendEnableAutoRotate(render);
        }
    }

    /**
     * Send audio buffer list.
     *
     * @param audioList the audio list
     * @param length    the length
     */
    public void sendAudioBufferList(byte[] audioList, int length) {
        ((LVExternalAudioMixer) mExternalAudioMixer).SendAudioBufferList(audioList, length);
    }

    /**
     * Starts an external audio mixer.
     *
     * @return the int
     */
    public int startExternalAudioMixer() {
        // Starts mono mixing at 48000 Hz in SEND_ONLY mode without a frame source, so
        // mExternalAudioMixer handles it.
        return startExternalAudioMixing(1, 48000, LVConstants.LVAudioMixingMode.SEND_ONLY, null);
    }

    /**
     * Start extra mixing.
     *
     * @param pushMode the push mode
     */
    @Override
    public int startExternalAudioMixing(int channelCount, int sampleRate, LVConstants.LVAudioMixingMode pushMode, IAudioFrameSource frameSource) {
        // A frame source chooses mExternalAudioDevice and no source chooses mExternalAudioMixer;
        // both exist only after auth has created the bridge.
        if (frameSource != null) {
            return mExternalAudioDevice.startExternalAudioMixing(channelCount, sampleRate, pushMode, frameSource);
        } else {
            return ((LVExternalAudioMixer) mExternalAudioMixer).startExternalAudioMixing(channelCount, sampleRate, pushMode, null);
        }
    }

    /**
     * Stop the external audio mixers.
     */
    public void stopExternalAudioMixer() {
        ((LVExternalAudioMixer) mExternalAudioMixer).stopAudioMixing();
        // Both external mixers are stopped, whichever one was started.
        mExternalAudioDevice.stopAudioMixing();
    }

    /**
     * External mix audio whether there is work.
     *
     * @return boolean boolean
     */
    public boolean externalAudioMixingIsRunning() {
        // True when either external mixer reports it is running.
        LVExternalAudioMixer externalAudioMixer = (LVExternalAudioMixer) mExternalAudioMixer;
        return mExternalAudioDevice.externalAudioMixingIsRunning()
                || externalAudioMixer.externalAudioMixingIsRunning();
    }

    /**
     * Set the volume for external mixing.
     *
     * @param volume the volume
     */
    public void setExternalAudioMixerVolume(int volume) {
        ((LVExternalAudioMixer) mExternalAudioMixer).adjustAudioMixingVolume(volume);
        // The volume goes to both external mixers so they match.
        mExternalAudioDevice.adjustAudioMixingVolume(volume);
    }

    /**
     * Enable or disable microphone
     *
     * @param enable the enable
     */
    public void enableMic(boolean enable) {
        roomLog(BooleanText.appendBoolean(new StringBuilder(),
                decode(new byte[]{}, new byte[]{18, 95}), enable));
        // The flag is stored even without a bridge, and enableMic(false) gives output mute true.
        mIsOutPutMute = !enable;
        if (null != mRtcContext) {
            mRtcContext.setOutPutMute(mIsOutPutMute);
        }
    }

    /**
     * Adjust the recording signal volume.
     *
     * @param volume the volume
     * @return -1 if the engine is not initialized, else the result of the engine
     */
    public int adjustRecordingSignalVolume(int volume) {
        roomLog(f0_2.g(new StringBuilder(), decode(new byte[]{}, new byte[]{-115, 99}), volume));
        if (null != mRtcContext) {
            return mRtcContext.adjustRecordingSignalVolume(volume);
        }
        return -1;
    }

    /**
     * Open or close the audio player.
     *
     * @param open the open
     */
    public void setOpenAudioPlayer(boolean open) {
        // Ignored without a bridge or before a successful auth.
        if (mRtcContext != null && !needAuth()) {
            mRtcContext.setOpenAudioPlayer(open);
        }
    }

    /**
     * Set the play volume of a user.
     *
     * @param userId the user id
     * @param volume the volume
     */
    public void setPlayVolume(String userId, int volume) {
        // An empty user id is ignored here; the all-users overload below passes an empty id
        // straight to the bridge.
        if (null != mRtcContext && !TextUtils.isEmpty(userId)) {
            mRtcContext.setPlayVolume(userId, volume);
        }
    }

    /**
     * Set the play volume.
     *
     * @param volume the volume
     */
    public void setPlayVolume(int volume) {
        if (null != mRtcContext) {
            mRtcContext.setPlayVolume("", volume);
        }
    }

    /**
     * Start recording.
     *
     * @param filePath   file path
     * @param roomId     Record name
     * @param recordType record type
     */
    public int startRecorder(String filePath, String roomId, final LVConstants.LVRecordType recordType) {
        if (null != mRtcContext) {
            // The record type is sent as its enum ordinal, so reordering LVRecordType constants
            // changes the value the bridge receives; -1 means no bridge.
            return mRtcContext.startRecorder(filePath, roomId, recordType.ordinal());
        }

        return -1;
    }

    /**
     * Stop recording.
     *
     * @param roomId :  Record name
     */
    public int stopRecorder(String roomId) {
        if (null != mRtcContext) {
            return mRtcContext.stopRecorder(roomId);
        }

        return -1;
    }

    /**
     * Start playing a stream.
     *
     * @param streamName Stream name.
     */
    public boolean startPlayingStream(String streamName) {
        roomLog(TextBuilder.appendStrings(new StringBuilder(),
                decode(new byte[]{}, new byte[]{119, 40}), streamName));
        // Needs a successful auth; once the checks pass it returns true, whether or not a bridge
        // exists.
        if (TextUtils.isEmpty(streamName) || needAuth()) {
            return false;
        }

        synchronized (this) {
            // Clears any first-frame flag stored under this name, so onDisplayFrame reports again
            // for that key.
            firstFrameNotifyMap.remove(streamName);
        }
        if (null != mRtcContext) {
            mRtcContext.startPlayingStream(streamName);
        }

        return true;
    }

    /**
     * Stop playing a stream.
     *
     * @param streamName Stream name.
     */
    public boolean stopPlayingStream(String streamName) {
        roomLog(TextBuilder.appendStrings(new StringBuilder(),
                decode(new byte[]{}, new byte[]{-7, 8}), streamName));
        // Needs no auth check, only a non-empty name.
        if (TextUtils.isEmpty(streamName)) {
            return false;
        }

        if (null != mRtcContext) {
            mRtcContext.stopPlayingStream(streamName);
        }

        return true;
    }

    /**
     * Send a room message.
     *
     * @param message Custom signaling string.
     */
    public int sendRoomMessage(String message) {
        // Returns -1 when there is no bridge, otherwise the bridge's result.
        return (null == mRtcContext) ? -1 : mRtcContext.sendRoomMessage(message);

    }

    /**
     * Send a texture video frame.
     *
     * @param width      Image width
     * @param height     Image height
     * @param format     format
     * @param buffer     transform matrix
     * @param timeStamp  timestamp
     * @param type       type
     */
    public void sendVideoFrame(int width,
                               int height,
                               int format,
                               float[] buffer,
                               long timeStamp,
                               String type) {
        // Same as the full overload with dropFrame false.
        sendVideoFrame(width, height, format, buffer, timeStamp, type, false);
    }

    /**
     * Send a texture video frame.
     *
     * @param width     source width
     * @param height    source height
     * @param format    source format
     * @param buffer    transform matrix
     * @param timeStamp source timestamp
     * @param type      source type
     * @param dropFrame drop frame
     */
    @Override
    public void sendVideoFrame(int width,
                               int height,
                               int format,
                               float[] buffer,
                               long timeStamp,
                               String type,
                               boolean dropFrame) {

        // The texture path uses the same gates as the buffer path (auth and local mute); bridge
        // errors are printed, not thrown.
        if (needAuth()) {
            return;
        }

        if (mMuteLocalVideo) {
            return;
        }

        if (null != mRtcContext) {
            try {
                mRtcContext.OnTextureFrameCaptured(
                        width,
                        height,
                        format,
                        buffer,
                        timeStamp,
                        type,
                        dropFrame);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enable record sdk audio play stream.
     *
     * @param enable the enable
     * @return the byte buffer
     */
    public ByteBuffer setAudioSampleCallbackEnable(boolean enable) {
        // The callback lambda is built once and sends each recorded sample to the main callback's
        // onAudioSampleCallack, which returns 0 when no callback is set.
        if (mAudioCallback == null) {
            mAudioCallback = (byteBuffer, size, sampleRate, channels) -> handleAudioSample(byteBuffer, size, sampleRate, channels);
        }
        return WebRtcAudioRecord.setAudioSampleCallback(enable, mAudioCallback);
    }

    /**
     * Mute local video.
     *
     * @param isMute the is mute
     */
    public void muteLocalVideo(boolean isMute){
        // Only stops frames from going out through sendVideoFrame; camera capture and local
        // preview are unchanged.
        mMuteLocalVideo = isMute;
    }

    /**
     * Get beauty source.
     *
     * @return the lV beauty manager
     */
    public Wrapper getLVBeautyManager() {
        return mLVBeautyManager;
    }

    /**
     * Is texture input boolean.
     *
     * @return the boolean
     */
    public boolean isTextureInput() {
        return mTextureInput;
    }
}

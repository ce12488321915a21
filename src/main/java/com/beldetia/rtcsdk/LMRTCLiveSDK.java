/*
 * Adapts an RTC engine (LVRTCEngine) to the AbstractLiveSdk contract for hosts, viewers and
 * OBS-style pushers. The expected call order is liveSDKInit, which gets the engine and
 * authenticates once per user id, then liveSDKloginRoom, whose engine result lands in
 * onLoginRoomResult to start publishing, register remote streams and answer the caller. Remote
 * streams play either through a lazily created StreamPlayer manager (when isIJKDecode is set) or
 * through the engine itself, and frames and quality come back through the listener methods.
 * Host-side members build encoder configs, mix layouts, music mixing and voice-changer settings,
 * and liveSDKLogoutAndReleaseRoom tears everything down.
 */
package com.beldetia.rtcsdk;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.res.b_2;
import androidx.media3.common.b0_2;
import androidx.media3.exoplayer.drm.a_2;

import app.session.UserManager;

import app.call.RuntimeConfig;
import app.cos.net.CosClient;
import app.content.MainThreadTask;
import app.dialog15.DebugFlags;
import app.report.ErrorReporter;
import app.live.AbstractLiveSdk;
import app.live.LiveEventListener;
import app.live.StreamQosReporter;
import app.live.remote.ItemKey;
import app.live.remote.TaskInfo;
import app.live.report.ReportSender;
import app.media.frame.SampleFrame;
import app.media.frame.VideoFrame2;
import app.model10.AudioMixerConfig;
import app.player3.QualityStats;
import app.player3.StreamPlayer;
import app.player3.StreamPlayer2;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.DeviceChecks;
import app.util3.ConfigManager;
import app.util3.NtpClock;
import layout.LayoutCalculator;
import layout.LayoutConfig;

import com.app.appmultilibrary.audio.APPVoiceChanger;
import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVLiveRoomCallback;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVMixStreamInput;
import com.lanvitor.rtc.entity.LVParticipantQuality;
import com.lanvitor.rtc.entity.LVUser;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基于LVRTCEngine的直播SDK封装
 */
public class LMRTCLiveSDK extends AbstractLiveSdk implements app.player3.StreamPlayer2.VideoFrameListener, app.player3.StreamPlayer.QualityListener {
    /**
     * Assigned once in the static initializer and returned by liveSDKTAG.
     */
    private static final String TAG;
    /**
     * Same value as the literal passed to a_2.a when the OBS-push user id is derived from
     * getMyUserId().
     */
    private static final int OBS_PREX = 1111;
    /**
     * Engine handle, set by initLive and cleared by liveSDKLogoutAndReleaseRoom; most calls check
     * it for null and do nothing while it is absent.
     */
    private LVRTCEngine mLiveRoom;
    /**
     * Static so it outlives instances: remembers the user id that last passed auth, letting
     * initLive skip re-authentication when the same id logs in again.
     */
    private static volatile String initUserID;
    /**
     * Users returned by a successful audience login; appended to, never cleared here, and it must
     * be non-empty for the audience login to count as a success.
     */
    private final List<LVUser> mListUsersOfRoom;
    /**
     * Joined users that have a non-empty first pull URL, keyed by fixSDKUserID of the engine id;
     * liveSDKStartPullStream reads it to prefer the user's own URL.
     */
    private final ConcurrentHashMap<String, LVUser> playUsers;
    /**
     * Set once login succeeds and cleared when an audience login finds no users;
     * liveSDKSetEncodeParams treats null as "not yet in the room".
     */
    private ActionCallback mLoginRoomCallback;
    /**
     * Ids for which liveSDKStartPullStream was requested; lets a viewer in room type 13 start a
     * joining user immediately.
     */
    private final ConcurrentHashMap<String, Boolean> startPlayUsers;

    /**
     * Taken from the constructor's isDataService flag and passed through to the engine's
     * loginRoom.
     */
    private final boolean mIsAudioOnly;
    /**
     * Encoder config stashed before login; onLoginRoomResult and liveSDKStartBeam apply it when
     * non-null.
     */
    private LVAVConfig mAVConfig;
    private volatile APPVoiceChanger mVoiceChanger;
    private volatile ByteBuffer mVoiceChangerOutputBuffer;
    private volatile LayoutConfig mVoiceChangeConfig;
    /**
     * Incremented on each new voice-changer config or enable, reset to 0 by
     * applyVoiceChangerConfig, so a non-zero count means settings not yet applied.
     */
    private final AtomicInteger mVoiceChangeModifyCount;
    private volatile long mLastVoiceChangerErrorTimestamp;
    /**
     * Created lazily by initMultiPlayManager; released and nulled on logout.
     */
    private StreamPlayer mPlayerManager = null;

    static {
        // Builds TAG by XORing each byte of b with k, wrapping the key index to 0 at the key
        // length, then reading UTF-8; initUserID starts empty so the first initLive always
        // authenticates.
        byte[] b = {};
        byte[] k = {114, 6};
        int len_b = b.length;
        int len_k = k.length;
        int j = 0;
        for (int i = 0; i < len_b; i++) {
            if (j >= len_k) {
                j = 0;
            }
            b[i] ^= k[j];
            j++;
        }
        TAG = new String(b, StandardCharsets.UTF_8);
        initUserID = "";
    }

    /**
     * 按循环密钥逐字节异或解码（原地修改data），返回UTF-8字符串
     */
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps, so data {1,2,3} with key {5,6} is XORed by 5,6,5 giving {4,4,6};
        // the caller's array is modified, and an empty key with non-empty data would index past
        // the key.
        int j = 0;
        for (int i = 0; i < data.length; i++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
            j++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * @param context        上下文
     * @param roomId         房间id
     * @param roomType       房间展示类型
     * @param bIsHost        是否为主播
     * @param myUserId       当前登录用户信息
     * @param bIsViewer      是否为观众
     * @param isDataService  是否仅音频
     */
    public LMRTCLiveSDK(Context context, String roomId, int roomType, boolean bIsHost, String myUserId,
                        boolean bIsViewer, boolean isDataService,int debug, int pullTimeout) {
        // Main-looper based base setup; the fields below must be built before any engine call can
        // reach them.
        super(roomId, myUserId, debug, bIsHost, bIsViewer, roomType, Looper.getMainLooper(),10, pullTimeout);
        mListUsersOfRoom = new ArrayList<>();
        startPlayUsers = new ConcurrentHashMap<>();
        playUsers = new ConcurrentHashMap<>();
        mVoiceChangeModifyCount = new AtomicInteger(0);
        mRoomType = roomType;
        // Sdk type 3 is what enterRoomFailed reports and what initMultiPlayManager hands to
        // StreamPlayer.
        mSdkType = 3;
        mIsAudioOnly = isDataService;
        // 使用正式环境
        LVRTCEngine.setUseTestEnv(false);
        LVRTCEngine.setUseInternationalEnv(true);
        ErrorReporter.init(ErrorReporter.mode);
        liveLog(xorDecode(new byte[]{}, new byte[]{-11, -32}) + roomId + xorDecode(new byte[]{}, new byte[]{-118, -82}) + bIsHost);
    }

    @Override
    public int liveSDKGetVolumeBaseLine() {
        return 1;
    }

    @Override
    public String liveSDKTAG() {
        return TAG;
    }

    @Override
    public void liveSDKUnlinkUser(String roomId, String userId) {

    }

    @Override
    public void liveSDKUnlinkRoomByRoomAndUser(String roomId, String userId) {
        // Stops local playback first so the player and engine pull stop even when the engine is
        // already gone.
        stopRemoteStream(userId);
        // The engine is addressed with restoreSDKUserID of the id, while this class keys its maps
        // with fixSDKUserID of engine ids.
        if (mLiveRoom != null)
            mLiveRoom.unlinkRoom(roomId, restoreSDKUserID(userId));
    }

    @Override
    public void liveSDKLinkRoomForUser(String roomID, String userID, String hostUrl, String url) {
        if (mLiveRoom != null) {
            // hostUrl and url are not used; only the room and the engine-form user id are passed.
            mLiveRoom.linkRoom(roomID, restoreSDKUserID(userID));
        }
    }

    @Override
    public void liveSDKUnlinkRoom(String roomID) {
        if (mLiveRoom != null) {
            mLiveRoom.unlinkRoom(roomID);
        }
    }

    @Override
    public void liveSDKloginRoom(ActionCallback actionCallback) {
        loginRoom(actionCallback);
    }

    /**
     * Returns without calling actionCallback when the engine is missing, so initLive must have run
     * first.
     */
    public void loginRoom(ActionCallback actionCallback) {
        liveLog(CosClient.decoderD.decode(new byte[]{}, new byte[]{}) + getMyUserId()
                + CosClient.decoderD.decode(new byte[]{}, new byte[]{}) + mIsHost
                + CosClient.decoderD.decode(new byte[]{}, new byte[]{}) + mIsViewer
                + CosClient.decoderD.decode(new byte[]{}, new byte[]{}) + mRoomType);
        if (mLiveRoom == null) {
            return;
        }
        // Callbacks are installed before logging in so participant changes after login reach
        // startRemoteStream.
        setLiveRoomCallback();
        // An OBS push logs in under an id derived through a_2.a(1111) from the own id and never
        // with the host role.
        String userId = isOBSPush() ? a_2.a(1111).append(getMyUserId()).toString() : getMyUserId();
        boolean isHost = isOBSPush() ? false : mIsHost;
        // The engine's result is forwarded with the caller's callback to onLoginRoomResult.
        mLiveRoom.loginRoom(mRoomId, userId, isHost, mIsAudioOnly, (code, users) -> onLoginRoomResult(actionCallback, code, users));
        liveLog(CosClient.decoderD.decode(new byte[]{}, new byte[]{}) + hostStreamID
                + CosClient.decoderD.decode(new byte[]{}, new byte[]{}) + mRemoteDataList.size()
                + CosClient.decoderD.decode(new byte[]{}, new byte[]{}) + mLiveRoom);
        // initLive also does this, so the host stream can be requested twice; the player path only
        // restarts when the URL differs.
        if (!DebugFlags.isEmpty(hostStreamID)) startRemoteStream(hostID, hostStreamID);
    }

    /**
     * 进房结果回调
     */
    private void onLoginRoomResult(ActionCallback actionCallback, Integer code, ArrayList<LVUser> users) {
        liveLog(CosClient.decoderD.decode(new byte[]{}, new byte[]{}) + code
                + CosClient.decoderD.decode(new byte[]{}, new byte[]{}) + mIsViewer);
        // Zero is success; any other code goes to enterRoomFailed unchanged.
        if (code == 0) {
            // The engine may have been released by a logout before this result arrived, which is
            // treated as a failure.
            if (mLiveRoom == null) {
                enterRoomFailed(actionCallback, code);
                return;
            }
            if (!mIsHost) {
                handleAudienceLoginRoomSuccessMix(users);
            }
            // setRoomInfo is a no-op in this class.
            setRoomInfo(CosClient.decoderD.decode(new byte[]{}, new byte[]{}), CosClient.decoderD.decode(new byte[]{}, new byte[]{}));
            if (mIsHost && mRoomType == 8) {
                setOpenAudioPlayer(true);
            }
            // Everyone but pure viewers publishes, applying any encoder config stashed by
            // liveSDKSetEncodeParams first.
            if (!mIsViewer) {
                LVAVConfig config = mAVConfig;
                if (config != null) {
                    mLiveRoom.setAVConfig(config);
                }
                mLiveRoom.startPublishing();
            }
            // Stored for every role before the audience checks, so liveSDKSetEncodeParams now
            // applies configs directly.
            mLoginRoomCallback = actionCallback;
            if (!mIsHost) {
                // An audience that finds nobody in the room fails with -10014 and drops the stored
                // callback.
                if (mListUsersOfRoom.size() == 0) {
                    enterRoomFailed(actionCallback, -10014);
                    mLoginRoomCallback = null;
                    return;
                }
                String[] userIds = new String[mListUsersOfRoom.size()];
                int index = 0;
                // Each user's first pull URL (empty when there is none) is registered under its
                // fixed id; new entries start inactive, existing ones only get the new path.
                for (LVUser user : mListUsersOfRoom) {
                    String sdkId = fixSDKUserID(user.userId);
                    String path = user.pullUrls.length > 0 ? user.pullUrls[0] : "";
                    userIds[index] = sdkId;
                    index++;
                    mLiveSDKReportHandler.addStream(sdkId, path);
                    if (!mRemoteDataList.containsKey(sdkId)) {
                        TaskInfo data = new TaskInfo();
                        data.path = path;
                        data.title = sdkId;
                        data.active = false;
                        mRemoteDataList.put(sdkId, data);
                        liveLog(xorDecode(new byte[]{}, new byte[]{126, 92}) + sdkId + xorDecode(new byte[]{}, new byte[]{88, 80}) + data);
                    } else {
                        mRemoteDataList.get(sdkId).path = path;
                    }
                }
                reportLoginEndInfo(userIds);
            }
            mAudioSamplerProxy.processorStart();
            if (mRoomType == 7) {
                // Only room type 7 starts sound monitoring here, with interval 100.
                startSoundMonitor(100);
            }
            // Hosts get no success callback from this method; only failures reach them through
            // enterRoomFailed.
            if (!mIsHost) {
                ActionCallback loginCallback = mLoginRoomCallback;
                if (loginCallback != null) {
                    callActionCallback(loginCallback, true, 0, null);
                }
            }
        } else {
            enterRoomFailed(actionCallback, code);
        }
        liveLog(xorDecode(new byte[]{}, new byte[]{-48, 34}));
    }

    /**
     * With a null callback nothing is reported or disconnected.
     */
    private void enterRoomFailed(ActionCallback actionCallback, int errorCode) {
        if (actionCallback == null) {
            return;
        }
        liveLog(xorDecode(new byte[]{}, new byte[]{-30, -91}) + errorCode);
        // Hosts send a forced report and get a failure callback; audiences send a basic report and
        // are disconnected through roomDisconnect instead of a callback.
        if (mIsHost) {
            ReportSender.sendForcedWithMessage(false, mRoomId, 12, mSdkType, false, TextBuilder.concat("", errorCode));
        } else {
            ReportSender.sendBasicWithMessage(true, mRoomId, 12, mSdkType, false, TextBuilder.concat("", errorCode));
        }
        if (mIsHost) {
            callActionCallback(actionCallback, false, 0, null);
        } else {
            roomDisconnect(errorCode, mRoomId);
        }
    }

    /**
     * Maps each user's fixed id to its first pull URL in mRemoteStreamIdMap, skipping the id equal
     * to this client's OBS-derived id, while all users still go into mListUsersOfRoom.
     */
    private void handleAudienceLoginRoomSuccessMix(List<LVUser> list) {
        if (list != null && list.size() > 0) {
            for (LVUser user : list) {
                String sdkId = fixSDKUserID(user.userId);
                String path = user.pullUrls.length > 0 ? user.pullUrls[0] : "";
                if (!TextUtils.equals(sdkId, a_2.a(1111).append(getMyUserId()).toString())) {
                    mRemoteStreamIdMap.put(sdkId, path);
                }
            }
            mListUsersOfRoom.addAll(list);
        }
    }

    @Override
    public void liveSDKInit(ActionCallback actionCallback) {
        initLive(actionCallback);
    }

    @Override
    public void setRoomInfo(String roomHost, String channelIdParam) {
    }

    /**
     * 鉴权结果回调
     */
    private void onLoginAuthResult(String userId, ActionCallback actionCallback, Integer retCode) {
        // On success the id is cached in initUserID so later initLive calls with the same id skip
        // auth; failures pass the engine code and a null message.
        liveLog(xorDecode(new byte[]{}, new byte[]{-72, 48}) + retCode);
        if (retCode == 0) {
            initUserID = userId;
            actionCallback.onResult(true, 0, "");
        } else {
            actionCallback.onResult(false, retCode, null);
        }
    }

    /**
     * 是否使用纹理渲染
     */
    @Override
    public boolean liveSDKIsUserTexture() {
        // Texture rendering needs renderer support; hosts then only need the config flag, other
        // roles also need DeviceChecks to pass.
        if (!isRenderSupportTexture()) return false;
        if (mIsHost) {
            return ConfigManager.getInstance().isEnabled();
        }
        return DeviceChecks.isTextureSupported() && ConfigManager.getInstance().isEnabled();
    }

    /**
     * 初始化引擎并鉴权
     *
     * @param actionCallback
     */
    private void initLive(ActionCallback actionCallback) {
        // The engine is a singleton obtained with the context, so repeated init reuses it.
        mLiveRoom = LVRTCEngine.getInstance(mContext);
        if (!DebugFlags.isEmpty(hostStreamID)) startRemoteStream(hostID, hostStreamID);

        String userId = isOBSPush() ? a_2.a(1111).append(getMyUserId()).toString() : getMyUserId();
        // Auth runs only when the resolved id differs from the last authenticated one, e.g. the
        // first call or a new user; otherwise success is reported at once.
        boolean bAuth = !TextUtils.isEmpty(initUserID) && initUserID.equals(userId);
        if (!bAuth) {//只需要调用一次
            // The country code is set before auth begins.
            mLiveRoom.setISOCountryCode(UserManager.instance.getCurrentUser().countryCode);
            mLiveRoom.auth(RuntimeConfig.getInstance().labelPrimary, RuntimeConfig.getInstance().labelSecondary, userId
                    , (rescode) -> onLoginAuthResult(userId, actionCallback, rescode));
        } else {
            actionCallback.onResult(true, 0, "");
        }

    }

    /**
     * Chooses between the player manager and the engine: with isIJKDecode the URL is played
     * locally, otherwise the engine pulls the user and path is ignored.
     */
    private void startRemoteStream(String userId, String path) {
        if (isIJKDecode) {
            initMultiPlayManager();
            // An empty path starts nothing on the player path.
            if (!TextUtils.isEmpty(path)) {
                xorDecode(new byte[]{}, new byte[]{-122, 75});
                StreamPlayer p = mPlayerManager;
                Objects.requireNonNull(p);
                AppUtils.logWithTag(StreamPlayer.tag, xorDecode(new byte[]{}, new byte[]{32, -68}) + userId + xorDecode(new byte[]{}, new byte[]{-107, -87}) + path);
                // An existing player keeps running unless the URL changed, so repeating the same
                // URL does not restart it.
                if (p.players.containsKey(userId)) {
                    StreamPlayer2 streamPlayer2 = p.players.get(userId);
                    if (path != null) streamPlayer2.backupUrl = path;
                    if (!streamPlayer2.url.equals(path)) streamPlayer2.startPlayback(path);
                } else {
                    // A new player gets the manager's source URL, listeners and delay (only when
                    // syncTime is non-zero) before being registered under userId.
                    StreamPlayer2 streamPlayer2 = new StreamPlayer2(userId, path);
                    if (path != null) streamPlayer2.backupUrl = path;

                    streamPlayer2.srtPath = p.sourceUrl;
                    streamPlayer2.srtEnabled = true;
                    streamPlayer2.startPlayback(path);
                    streamPlayer2.frameListener = p.stateListener;
                    streamPlayer2.volumeListener = p.callback;
                    if (p.syncTime != 0) streamPlayer2.setDelay(p.syncTime);
                    p.players.put(userId, streamPlayer2);
                }
            } else {
                xorDecode(new byte[]{}, new byte[]{-82, 35});
            }

        } else {
            xorDecode(new byte[]{}, new byte[]{97, -11});
            if (mLiveRoom != null) mLiveRoom.startPlayingStream(restoreSDKUserID(userId));
        }
    }

    /**
     * The sampler proxy gets the current PCM frame on every call, while the manager is built only
     * once.
     */
    private void initMultiPlayManager() {
        xorDecode(new byte[]{}, new byte[]{66, -25});
        mAudioSamplerProxy.onNewFrame(mAudioPCMFrame);
        if (mPlayerManager == null) {
            // The manager reports frames and quality back to this object and routes audio through
            // mAudioSamplerProxy.
            StreamPlayer player = new StreamPlayer(mSdkType, hostID, getMyUserId(), DebugFlags.defaultValue);
            mPlayerManager = player;
            player.stateListener = this;
            player.processor = mAudioSamplerProxy;
            player.qualityListener = this;
            player.setStatusListener(new b0_2(this, 16));
        }
    }

    /**
     * These static helpers take the instance explicitly, letting code outside this class reach its
     * delegates and private members.
     */
    public static void notifyPlayQuality(LMRTCLiveSDK RTCSDK,String playerId, QualityStats qualityStats) {
        RTCSDK.notifyDelegates(new AppState(playerId,qualityStats, 1));
    }

    /**
     * The player id is passed as both event arguments, with the output frame rate as the value.
     */
    public static void reportPlayQuality(String playerId, QualityStats qualityStats, LiveEventListener streamQosReporter) {
        streamQosReporter.onCustomEvent(playerId,playerId,qualityStats.outputFps);
    }

    /**
     * Ignored while not working or without stats; otherwise posts a command and feeds bitrate and
     * packet loss, cast to int, into the QoS reporter.
     */
    @Override
    public void onPlayQuality(String playerId, QualityStats qualityStats) {
        if (!isWorking()) return;
        if (qualityStats == null) return;
        postCommand(new PlayQualityCommand(this, playerId, qualityStats, 1));
        StreamQosReporter handler = mLiveSDKReportHandler;
        if (handler != null) {
            handler.updateStream(playerId, 0.0, qualityStats.bitrate, 255, (int) qualityStats.packetLoss);
        }
    }

    @Override
    public void playerVideoOutput(VideoFrame2 frame) {
        if (!isWorking()) return;
        String userId = frame.codecName;
        if (TextUtils.isEmpty(userId)) return;
        if (mRemoteDataList.get(userId) == null) {
            liveLog(xorDecode(new byte[]{}, new byte[]{124, -96}));
            return;
        }
        String streamId = mRemoteStreamIdMap.get(userId);
        if (TextUtils.isEmpty(streamId)) {
            liveLog(xorDecode(new byte[]{}, new byte[]{-60, 102}));
            return;
        }
        int w = frame.width;
        int h = frame.height;
        // Zero-sized frames are skipped so remoteVideoBegin never sees a 0 dimension.
        if (w != 0 && h != 0) {
            sendToCameraEncoder2RemoteVideo(frame);
            remoteVideoBegin(userId, streamId, w, h);
        }
    }

    @Override
    public void liveSDKLogoutAndReleaseRoom() {
        StreamPlayer manager = mPlayerManager;
        if (manager != null) {
            manager.release();
            mPlayerManager.setStatusListener(null);
            StreamPlayer current = mPlayerManager;
            current.qualityListener = null;
            current.stateListener = null;
            current.processor = null;
            mPlayerManager = null;
        }
        if (mVoiceChanger != null) {
            mVoiceChanger.release();
            mVoiceChanger = null;
        }
        if (mLiveRoom != null) {
            if (mIsHost) {
                mLiveRoom.stopMixStream();
            }
            mLiveRoom.stopPublishing();
            mLiveRoom.setLiveRoomCallback(null);
            // OBS pushers send a room message before logging out.
            if (isOBSPush()) {
                mLiveRoom.sendRoomMessage(xorDecode(new byte[]{}, new byte[]{64, 86}));
            }
            mLiveRoom.setLiveRoomCallback(null);
            mLiveRoom.logoutRoom(null);
            mLiveRoom = null;

        }
    }


    /**
     * 在mLiveRoom init好之后，设置直播间回调
     */
    private void setLiveRoomCallback() {
        // Only participant changes are acted on; the other callbacks are left empty.
        if (mLiveRoom == null) return;
        mLiveRoom.setLiveRoomCallback(new LVLiveRoomCallback() {
            @Override
            public void onLoginError(int reason) {

            }

            @Override
            public void onAuthError(int reason) {

            }

            @Override
            public void onNetworkQuality(int localQuality, LVParticipantQuality[] arrayOfLVParticipantQuality) {

            }

            @Override
            public void onReconnecting() {

            }

            @Override
            public void onReconnected() {

            }

            @Override
            public void onRtcError(int i) {

            }


            @Override
            public void onRoomMessage(byte[] messages) {

            }

            @Override
            public void onRoomClosed(int reason, String msg) {

            }

            @Override
            public void onParticipantChanged(int type, LVUser user) {
                // Type 1 starts the user's stream (and reopens the audio player for hosts in room
                // type 8); every other type stops playback for user.userId.
                if (type == 1) {
                    startRemoteStream(user);
                    if (mIsHost && mRoomType == 8) {
                        setOpenAudioPlayer(true);
                    }
                } else {
                    stopRemoteStream(user.userId);
                }
            }

            @Override
            public void onRecvAudioBufferList(byte[] autidobytes, int autidobyteslength) {

            }

        });
    }

    /**
     * Filters out null users, empty ids and this client's own id, and needs a non-empty first pull
     * URL before recording the user in playUsers.
     */
    private void startRemoteStream(LVUser user) {
        if (user == null) return;
        String hostIDX = user.userId;
        //过滤自己的回调
        if (TextUtils.isEmpty(hostIDX)) {
            return;
        }
        if (TextUtils.equals(hostIDX, getMyUserId())) {
            return;
        }
        if (TextUtils.equals(hostIDX, getMyUserId())) return;
        String sdkId = fixSDKUserID(hostIDX);
        String path = user.pullUrls.length > 0 ? user.pullUrls[0] : "";
        if (TextUtils.isEmpty(path)) return;
        playUsers.put(sdkId, user);
        boolean startedPlay = Boolean.TRUE.equals(startPlayUsers.get(sdkId));
        // A viewer in room type 13 starts a user at once if a pull was already requested for that
        // id.
        if (mIsViewer && mRoomType == 13 && startedPlay) {
            startRemoteStream(sdkId, path);
            return;
        }
        // Other viewers who are neither host nor OBS pusher only play URLs containing the room id,
        // e.g. room "123" accepts ".../123/...".
        if (mIsViewer && !mIsHost && !path.contains(mRoomId) && !isOBSPush()) {
            return;
        }
        startRemoteStream(sdkId, path);
    }

    public static AbstractLiveSdk.ActionCallback getLoginRoomCallback(LMRTCLiveSDK RTCSDK) {
        return RTCSDK.mLoginRoomCallback;
    }

    public static void dispatchMicVolume(LMRTCLiveSDK RTCSDK,int volume) {
        RTCSDK.sendMicVolume(volume);
    }

    public static void dispatchSoundLevelVolume(LMRTCLiveSDK RTCSDK,String userID, int volume) {
        RTCSDK.sendSoundLevelVolume(userID,volume);
    }
    public static LVRTCEngine getLiveRoom(LMRTCLiveSDK RTCSDK) {
        return RTCSDK.mLiveRoom;
    }

    public static void startRemoteUserStream(LMRTCLiveSDK RTCSDK, LVUser user) {
        RTCSDK.startRemoteStream(user);
    }

    public static void stopRemoteUserStream(LMRTCLiveSDK RTCSDK, String userId) {
        RTCSDK.stopRemoteStream(userId);
    }

    /**
     * On the player path, per-player volumes are posted to the command queue; the engine monitor
     * runs with the given interval.
     */
    @Override
    public void liveSDKStartSoundMonitor(int interval) {
        if (isIJKDecode) {
            StreamPlayer manager = mPlayerManager;
            if (manager != null) {
                manager.setStatusListener((userId, vol) -> postCommand(new MainThreadTask(this, userId, vol, 8)));
            }
        }
        if (mLiveRoom != null) {
            mLiveRoom.startSoundLevelMonitor(interval);
        }
    }

    public static void dispatchPlayerVolume(LMRTCLiveSDK RTCSDK,String sdkId, int vol) {
        RTCSDK.sendPlayerVolume(sdkId,vol);
    }

    @Override
    public void liveSDKStopSoundMonitor() {
        StreamPlayer manager = mPlayerManager;
        if (manager != null) {
            manager.setStatusListener(null);
        }
        if (mLiveRoom != null) {
            mLiveRoom.stopSoundLevelMonitor();
        }
    }

    public static void postPlayerVolume(LMRTCLiveSDK RTCSDK,String userId, int volume) {
        RTCSDK.postRemoteVolumeCommand(userId,volume);
    }

    private void postRemoteVolumeCommand(String userId, int volume) {
        postCommand(new RemoteVolumeCommand(this, userId, volume, 1));
    }

    /**
     * All three volume paths go through sendRemoteAudioVolume with the same baseline; only the
     * user id differs.
     */
    public void sendMicVolume(int volume) {
        sendRemoteAudioVolume(getMyUserId(), volume, getVolumeBaseLine());
    }

    private void sendPlayerVolume(String userId,int volume) {
        sendRemoteAudioVolume(userId, volume, getVolumeBaseLine());
    }

    private void sendSoundLevelVolume(String userId, int volume) {
        sendRemoteAudioVolume(userId, volume, getVolumeBaseLine());
    }

    public static AtomicInteger getVoiceChangeModifyCount(LMRTCLiveSDK RTCSDK) {
        return RTCSDK.mVoiceChangeModifyCount;
    }

    public static ByteBuffer getVoiceChangerOutputBuffer(LMRTCLiveSDK RTCSDK) {
        return RTCSDK.mVoiceChangerOutputBuffer;
    }

    public static APPVoiceChanger getVoiceChanger(LMRTCLiveSDK RTCSDK) {
        return RTCSDK. mVoiceChanger;
    }

    /**
     * LayoutConfig fields carry the voice settings: alpha is pitch, baseSize type, spacing volume,
     * margin echo, and applyVoiceChangerConfig reads them back the same way; it always returns 0.
     */
    @Override
    public int setVoiceChangerConfig(float pitch, int type, int volume, int echo) {
        LayoutConfig config = new LayoutConfig();
        config.alpha = pitch;
        config.baseSize = type;
        config.spacing = volume;
        config.margin = echo;
        this.mVoiceChangeConfig = config;
        mVoiceChangeModifyCount.incrementAndGet();
        return 0;
    }

    @Override
    public boolean setVoiceChangerState(boolean enable) {
        if (enable) {
            if (mVoiceChangerOutputBuffer != null) {
                return true;
            }
            mVoiceChangeModifyCount.incrementAndGet();
            mVoiceChangerOutputBuffer = mLiveRoom.setAudioSampleCallbackEnable(true);
            if (mVoiceChangerOutputBuffer == null) {
                return false;
            }
        } else {
            // Disabling switches the engine callback off and drops the buffer; already disabled
            // returns true.
            if (mVoiceChangerOutputBuffer == null) {
                return true;
            }
            mLiveRoom.setAudioSampleCallbackEnable(false);
            mVoiceChangerOutputBuffer = null;
        }
        return true;
    }

    public static void setVoiceChanger(LMRTCLiveSDK RTCSDK,APPVoiceChanger voiceChanger) {
        RTCSDK.mVoiceChanger = voiceChanger;
    }

    public static int applyVoiceChangerConfigFor(LMRTCLiveSDK RTCSDK) {
        return RTCSDK.applyVoiceChangerConfig();
    }

    /**
     * Resets the pending count first, then returns -1 without a changer, -2 without config, or the
     * first failing changer result offset by stage: rate -1000, tempo -2000, pitch -3000, speech
     * -4000 (e.g. pitch returning 5 gives -2995).
     */
    private int applyVoiceChangerConfig() {
        mVoiceChangeModifyCount.set(0);
        // 没有初始化
        APPVoiceChanger voiceChanger = mVoiceChanger;
        if (voiceChanger == null) {
            return -1;
        }

        //没有设置参数
        LayoutConfig c = mVoiceChangeConfig;
        if(c == null) {
            return -2;
        }

        // Rate and tempo are always reset to 1.0 so only pitch and speech settings change the
        // voice.
        int r = voiceChanger.setRate(1.0f);
        if (0 != r) {
            return r - 1000;
        }
        r = voiceChanger.setTempo(1.0f);
        if (0 != r) {
            return r - 2000;
        }
        r = voiceChanger.setPitchSemiTones(c.alpha);
        if (0 != r) {
            return r - 3000;
        }
        r = voiceChanger.setSpeech(c.baseSize,c.spacing,c.margin);
        if (0 != r) {
            return r - 4000;
        }
        return 0;
    }

    public static void handleAuthResult(LMRTCLiveSDK RTCSDK,String userId, ActionCallback actionCallback, Integer integer) {
        RTCSDK.onLoginAuthResult(userId,actionCallback,integer);
    }

    /**
     * Stops both the engine pull and any local player for the id, since either path may have
     * started it.
     */
    private void stopRemoteStream(String userId) {
        liveLog(xorDecode(new byte[]{}, new byte[]{-18, 59}) + userId);
        if (mLiveRoom != null) {
            mLiveRoom.stopPlayingStream(restoreSDKUserID(userId));
        }
        StreamPlayer manager = mPlayerManager;
        if (manager != null) {
            manager.removePlayer(userId);
        }
    }

    /**
     * 停止推流
     */
    @Override
    public void liveSDKStopBeam() {
        if (mLiveRoom != null) {
            mLiveRoom.stopPublishing();
        }
    }

    /**
     * 开始推流
     */
    @Override
    public void liveSDKStartBeam() {
        //释放多播放器管理
        if (mPlayerManager != null) {
            mPlayerManager.release();
        }
        if (mAVConfig != null && mLiveRoom != null) {
            mLiveRoom.setAVConfig(mAVConfig);
        }
        if (mLiveRoom != null) {
            mLiveRoom.startPublishing();
        }
        //恢复远端流播放
        if (isIJKDecode) {
            // The flag is cleared before the loop so every stored remote entry restarts on the
            // engine path rather than the player path.
            isIJKDecode = false;
            for (Map.Entry<String, TaskInfo> entry : mRemoteDataList.entrySet()) {
                TaskInfo data = entry.getValue();
                startRemoteStream(data.title, data.path);
            }
        }
    }

    @Override
    public void liveSDKStartAudioCallBack() {
        xorDecode(new byte[]{}, new byte[]{-72, -40});
        if (mPlayerManager != null) {
            mPlayerManager.start();
        }
    }

    @Override
    public void liveSDKStopAudioCallBack() {
        xorDecode(new byte[]{}, new byte[]{105, -55});
        if (mPlayerManager != null) {
            mPlayerManager.stop();
        }
    }

    @Override
    public void liveSDKStartPullStream(String userId, String arg3) {
        LVUser user = playUsers.get(userId);
        startPlayUsers.put(userId, true);
        if (mRoomType == 13 && user == null) return;
        String url = arg3;
        if (user != null && user.pullUrls != null && user.pullUrls.length > 0) {
            url = user.pullUrls[0];
        }
        startRemoteStream(userId, url);
    }

    @Override
    public void liveSDKStopPullStream(String userId, String url) {
        stopRemoteStream(userId);
    }

    /**
     * 主播推流参数设置
     *
     * @param videoCaptureWidth
     * @param videoCaptureHeight
     * @param w
     * @param h
     * @param videoBps
     * @param videoFps
     * @param videoCaptureFps
     */
    @Override
    public void liveSDKSetEncodeParams(int videoCaptureWidth, int videoCaptureHeight, int w, int h, int videoBps, int videoFps, int videoCaptureFps) {
        boolean rescodeNil = mLoginRoomCallback == null;
        if (rescodeNil) {
            mAVConfig = new LVAVConfig()
                    .setVideoEncodeWidth(w)
                    .setVideoEncodeHeight(h)
                    .setVideoCaptureWidth(videoCaptureWidth)
                    .setVideoCaptureHeight(videoCaptureHeight)
                    .setVideoFrameRate(videoFps)
                    .setVideoTargetBitrate(videoBps * 1000)
                    .setVideoMinBitrate(mMinVideoBitrate * 1000)
                    .setVideoDegradationPreference(0);
        } else {
            mAVConfig = null;
            LVAVConfig config = new LVAVConfig()
                    .setVideoEncodeWidth(w)
                    .setVideoEncodeHeight(h)
                    .setVideoCaptureWidth(videoCaptureWidth)
                    .setVideoCaptureHeight(videoCaptureHeight)
                    .setVideoFrameRate(videoFps)
                    .setVideoTargetBitrate(videoBps * 1000)
                    .setVideoMinBitrate(mMinVideoBitrate * 1000)
                    .setVideoDegradationPreference(0);
            if (mLiveRoom != null) {
                mLiveRoom.setAVConfig(config);
            }
        }
    }

    @Override
    public void liveSDKSetCanSpeake(boolean can) {
        liveLog(xorDecode(new byte[]{}, new byte[]{37, 28}) + can);
        if (mLiveRoom != null) {
            mLiveRoom.enableSpeakerphone(can);
        }
    }

    @Override
    public void liveSDKStartOrStopVideoRecord(boolean bStartOrStop) {
        if (mLiveRoom != null && isWorking()) {
            mLiveRoom.setAudioRecordFlag(bStartOrStop ? LVConstants.AudioRecordType.MIX : LVConstants.AudioRecordType.NONE);
        }
    }

    @Override
    public void liveSDKSetOpenAudioPlayer(boolean isOn) {
        if (mLiveRoom != null) {
            mLiveRoom.setOpenAudioPlayer(isOn);
        }
    }

    @Override
    public void liveSDKSetPlayerMute(String userId, boolean mute) {
        CosClient.decoderD.decode(new byte[]{}, new byte[]{});
        CosClient.decoderD.decode(new byte[]{}, new byte[]{});
        CosClient.decoderD.decode(new byte[]{}, new byte[]{});
        CosClient.decoderD.decode(new byte[]{}, new byte[]{});
        mRemoteDataList.size();
        CosClient.decoderD.decode(new byte[]{}, new byte[]{});
        toString();
        // Empty ids are ignored; the player path uses a mute flag 1/0, the engine path volume 0 or
        // 100.
        if (DebugFlags.isEmpty(userId)) {
            return;
        }

        StreamPlayer player = mPlayerManager;
        if (player != null && isIJKDecode) {
            player.setMute(userId, mute ? 1 : 0);
        } else if (mLiveRoom != null) {
            mLiveRoom.setPlayVolume(restoreSDKUserID(userId), mute ? 0 : 100);
        }
    }

    @Override
    public void liveSDKSetMuteOutput(boolean bFlag, boolean speekFlag) {
        if (mLiveRoom != null) {
            mLiveRoom.enableMic(!bFlag);
        }
    }

    @Override
    public void liveSDKSetAudioMixingMode(int mixingMode) {
        if (mLiveRoom != null) {
            // Modes 1, 4 and 8 map to send-only, send-and-playout and replace-mic; any other
            // value, e.g. 2, stays playout-only.
            LVConstants.LVAudioMixingMode mode = LVConstants.LVAudioMixingMode.PLAYOUT_ONLY;
            if (mixingMode == 1) {
                mode = LVConstants.LVAudioMixingMode.SEND_ONLY;
            } else if (mixingMode == 4) {
                mode = LVConstants.LVAudioMixingMode.SEND_AND_PLAYOUT;
            } else if (mixingMode == 8) {
                mode = LVConstants.LVAudioMixingMode.REPLACE_MIC_AND_SEND_ONLY;
            }
            mLiveRoom.setAudioMixingMode(mode);
        }
    }

    @Override
    public void liveSDKSendAudioBufferList(byte[] data, int length) {
        if (mLiveRoom != null) {
            mLiveRoom.sendAudioBufferList(data, length);
        }
    }

    @Override
    public void liveSDKSetRestartAudioDevice(int first, int second) {
        if (mLiveRoom != null) {
            mLiveRoom.restartAudioDevice(first, second);
        }
    }

    @Override
    public int liveSDKSendVideoTextureFrameToSDK(SampleFrame ttr) {
        if (mLiveRoom == null) return -1;

        int ttw = ttr.width;
        int tth = ttr.height;

        if (0 == ttw || 0 == tth) return -2;
        int colorFmtType = ttr.textureId;
        if (colorFmtType < 0) {
            return -3;
        }
        long ptsTS = ttr.timestamp;
        if (ptsTS <= 0) {
            return -4;
        }
        float[] aaM = ttr.samples;
        // The session id embeds the current network time between two fixed parts.
        String sessionId = xorDecode(new byte[]{}, new byte[]{-43, -55}) + NtpClock.getNetworkTime() + xorDecode(new byte[]{-9, -2}, new byte[]{-43, -125});

        mLiveRoom.sendVideoFrame(ttw, tth, colorFmtType, aaM, ptsTS, sessionId);
        return 0;
    }

    @Override
    public int liveSDKSendVideI420FrameToSDK(VideoFrame2 v) {
        if (mLiveRoom == null) return -10;
        if (v == null) return -11;
        byte[] data = v.data;
        if (data == null) return -12;
        int w = v.width;
        int h = v.height;
        int length = data.length;
        int bitrate = v.bitrate;
        long ptsTS = v.timestamp;
        if (ptsTS <= 0) return -20;
        if (w <= 0 || h <= 0) return -21;
        if (length < v.size) return -23;

        // Planar size is w*h plus two chroma planes of ceil(w/2)*ceil(h/2); e.g. 5x3 gives 6 per
        // plane and needs 27 bytes, and extra bytes are not sent.
        if (v.frameRate == 1 || v.frameRate == 3 || v.frameRate == 2) {
            int cTotal = (w + 1) / 2 * ((h + 1) / 2);
            int neededLength = w * h + cTotal + cTotal;
            if (length < neededLength) return -30;
            length = neededLength;
        }

        int colorFmtType = v.frameRate;
        int lvColorFmtType;
        // Format 1 maps to 0 and 3 to 1; format 2 passes the size check but is rejected with -40
        // like any other value.
        if (colorFmtType == 1) {
            lvColorFmtType = 0;
        } else if (colorFmtType == 3) {
            lvColorFmtType = 1;
        } else {
            return -40;
        }
        String sessionId = xorDecode(new byte[]{}, new byte[]{68, 36}) + NtpClock.getNetworkTime() + xorDecode(new byte[]{-86, 58}, new byte[]{-120, 71});
        // A direct buffer of exactly the needed length is filled then rewound so the engine reads
        // from position 0.
        ByteBuffer buffer = ByteBuffer.allocateDirect(length);
        buffer.put(data, 0, length);
        ((Buffer) buffer).rewind();
        mLiveRoom.sendVideoFrame(buffer, w, h, bitrate, lvColorFmtType, ptsTS, sessionId);
        return 0;
    }

    /**
     * 多主播混直播流接法
     */
    @Override
    public int liveSDKDoMixStream() {
        // Only hosts and OBS pushers mix; others return 0 without doing anything.
        if (!mIsHost && !isOBSPush()) return 0;
        ArrayList<String> urlList = new ArrayList<>();
        ArrayList<ItemKey> list = LayoutCalculator.buildItems(getMyUserId(), mHostPullUrl, mMixWidth, mMixHeight, mRoomType,
                isOBSPush(), mLastRemoteId, dynamicSceneData, mRemoteDataList, mRemoteStreamIdMap);
        // An empty layout returns -1 and sends no mix request.
        if (list == null || list.isEmpty()) {
            return -1;
        }
        if (!TextUtils.isEmpty(mMixOutputUrl)) {
            // The output URL string is split on a separator into several push targets.
            String[] str = mMixOutputUrl.split(xorDecode(new byte[]{}, new byte[]{79, 72}));
            urlList.addAll(Arrays.asList(str));
            liveLog(xorDecode(new byte[]{}, new byte[]{-99, -25}) + Arrays.toString(str));
        } else {
            //没有混流输出地址
            liveLog(xorDecode(new byte[]{}, new byte[]{-88, -40}));
        }
        LVMixStreamConfig configWwwww = new LVMixStreamConfig();
        // 输出分辨率
        configWwwww.width = mMixWidth;
        configWwwww.height = mMixHeight;
        // 输出背景图
        if (mRoomType == 8 || mRoomType == 9) {
            configWwwww.outputBackgroundImage = xorDecode(new byte[]{}, new byte[]{-33, -55});
        } else {
            configWwwww.outputBackgroundImage = xorDecode(new byte[]{}, new byte[]{80, 111});
        }
        // 输出帧率，最低15
        int outputFps = mMixStreamFps < 15 ? 15 : mMixStreamFps;
        configWwwww.outputFps = outputFps;
        // 混流输出码率
        configWwwww.outputBitrate = getMixBitRate();
        // 混流输出的URL
        configWwwww.pushUrls = urlList;
        // 输入流列表
        ArrayList<LVMixStreamInput> bufferList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LVMixStreamInput entityRt = new LVMixStreamInput();
            ItemKey item = list.get(i);
            // Items without bounds are skipped; each rect becomes width, height and top-left
            // position.
            if (item == null || item.bounds == null) {
                continue;
            }
            entityRt.height = item.bounds.height();
            entityRt.width = item.bounds.width();
            entityRt.xPosition = item.bounds.left;
            entityRt.yPosition = item.bounds.top;
            // 该用户在视频中的渲染的画面width
            // 该用户在视频中的渲染的画面height
            // 该用户渲染在视频中的起始位置（视频的左上角为原点）
            // 该用户渲染在视频中的起始位置（视频的左上角为原点）
            entityRt.userId = item.name;
            bufferList.add(entityRt);
        }
        configWwwww.inputStreamList = bufferList;
        liveLog(CosClient.decoderD.decode(new byte[]{}, new byte[]{}) + configWwwww.width + CosClient.decoderD.decode(new byte[]{}, new byte[]{}) + configWwwww.height + CosClient.decoderD.decode(new byte[]{}, new byte[]{}) + configWwwww.outputFps + CosClient.decoderD.decode(new byte[]{}, new byte[]{}) + configWwwww.outputBitrate);
        // 开始混流
        if (mLiveRoom != null) {
            mLiveRoom.mixStream(configWwwww);
        }
        return 0;
    }

    @Override
    public int liveSDKSetPushLiveMusic(String url) {
        int result = -1;
        if (mIsHost && mLiveRoom != null) {
            stopPushLiveMusic();
            result = mLiveRoom.startAudioMixing(url, LVConstants.LVAudioMixingMode.SEND_AND_PLAYOUT, 0);
            liveLog(xorDecode(new byte[]{}, new byte[]{41, -76}) + result + xorDecode(new byte[]{}, new byte[]{55, 109}) + url);
        }
        return result;
    }

    @Override
    public int liveSDKSetPushLiveMusic(Uri uri) {
        int result = -1;
        if (mIsHost && mLiveRoom != null) {
            stopPushLiveMusic();
            // Same as the URL variant but for a content Uri.
            result = mLiveRoom.startAudioMixing(uri, false, 0);
            liveLog(xorDecode(new byte[]{}, new byte[]{86, -22}) + result + xorDecode(new byte[]{}, new byte[]{100, -111}) + uri);
        }
        return result;
    }

    @Override
    public int liveSDKPausePushLiveMusic() {
        int result = -1;
        if (mIsHost) {
            result = mLiveRoom.pauseAudioMixing();
            liveLog(xorDecode(new byte[]{}, new byte[]{113, -3}) + result);
        }
        return result;
    }

    @Override
    public int liveSDKResumePushLiveMusic() {
        int result = -1;
        if (mIsHost) {
            result = mLiveRoom.resumeAudioMixing();
            liveLog(xorDecode(new byte[]{}, new byte[]{116, 89}) + result);
        }
        return result;
    }

    /**
     * 停止伴奏混音
     */
    @Override
    public int liveSDKStopPushLiveMusic() {
        // The result, -1 for non-hosts or without engine, is logged either way.
        int result = -1;
        if (mIsHost && mLiveRoom != null) {
            result = mLiveRoom.stopAudioMixing();
        }
        liveLog(xorDecode(new byte[]{}, new byte[]{112, 100}) + result);
        return result;
    }

    @Override
    public int liveSDKGetMicVolume() {
        if (mLiveRoom != null) {
            int volume = mLiveRoom.getSoundLevelByUserId(restoreSDKUserID(getMyUserId()));
            postCommand(new b_2(this, volume, 4));
            return volume;
        }
        return 0;
    }

    @Override
    public int liveSDKGetSolutionId() {
        int solutionId = 4;
        if (mRoomType == 8) {
            solutionId = 536870912;
        } else if (mRoomType == 9) {
            solutionId = 1073741824;
        }
        return solutionId;
    }

    @Override
    public int liveSDKGetLiveMusicVolume() {
        int result = 50;
        if (mIsHost) {
            //主播返回音量值
            result = mLiveRoom.getAudioMixingVolume();
            liveLog(xorDecode(new byte[]{}, new byte[]{44, -11}) + result);
        }
        return result;
    }

    @Override
    public int liveSDKSetLiveMusicVolume(int vol) {
        int result = -1;
        if (mIsHost) {
            result = mLiveRoom.adjustAudioMixingVolume(vol);
            liveLog(xorDecode(new byte[]{}, new byte[]{39, 103}) + result);
        }
        return result;
    }

    @Override
    public int liveSDKSetPushLiveMusicCurTS(long timeStamp) {
        //仅主播可用
        int result = -1;
        if (mIsHost) {
            long total = mLiveRoom.getAudioMixingTotalLength();
            if (timeStamp > total) {
                timeStamp = total - 1000;
            }
            if (timeStamp < 0) {
                timeStamp = 0;
            }
            mLiveRoom.setAudioMixingPosition((int) timeStamp);
            result = 0;
            liveLog(xorDecode(new byte[]{}, new byte[]{67, -36}) + result);
        }
        return result;
    }

    /**
     * 开启外音混音功能
     */
    @Override
    public int liveSDKStartExternalAudioMixer() {
        int remainingChars = -1;
        if (mLiveRoom != null) {
            remainingChars = mLiveRoom.startExternalAudioMixer();
        }
        return remainingChars;
    }

    @Override
    public void liveSDKStartExternalAudioMixer(AudioMixerConfig streamParams) {
    }

    @Override
    public void liveSDKStopExternalAudioMixer() {
        if (mLiveRoom != null) {
            mLiveRoom.stopExternalAudioMixer();
        }
    }
}

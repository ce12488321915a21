package app.live.room;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.session.UserProfile;

import app.camera.task.RecorderHandler;
import app.camera.task.VideoConfig;

import com.app.immsg.msg.GroupAudioOperMsgContent;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.show.pages.photo.camera.face.Accelerometer;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.beldetia.security.util.CustomAlertDialog;
import com.obleno.recordlib.service.exception.KsyRecordException;
import app.main.GameItem;

import app.listeners.QosStatsCollector;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.chat.tip.LiveVerifyMessageHandler;

import app.timing.LoadingCallback;
import app.timing.PlayerCallback;

import app.util.AppUtils;
import app.util.DeviceChecks;
import util.NoticeDispatcher;
import app.util.ObjectRegistry;
import app.util.SessionTracker;
import app.util.StatsReporter;

import app.live.callback2.LiveRoomView;

import app.call.CallController;
import app.call.CallListener;
import app.call.CallView;
import panel.RoomPanel;
import recorder.StreamRecorder;
import api.ApiClient;
import app.battle.RendaBexDissmissLiveControl;
import crypto.Strings;
import codec.StringDecoder;
import app.core3.AppManager;
import app.ads.query.RefreshLayoutHelper;

public class LiveRoomFragment extends BaseFra implements PlayerCallback, LoadingCallback, LiveRoomView,
        ChatFraSdk.VcallListener, CallView, ChatFraSdk.RoomChangeListener, ChatFraSdk.LiveCallback,
        ChatFraSdk.PkListener, LiveVerifyMessageHandler.StatusListener, CallController.CallStateListener {
    public static final String logTag;
    public static final String pageTag;
    public BaseFra parentFragment;
    public RoomPanel roomPanel;
    public CustomAlertDialog dialog;
    public CallController playerController;
    public boolean resumed;
    public CustomAlertDialog confirmDialog;
    public int retryCount;
    public long lastPlayTime;
    public QosStatsCollector statsCollector;
    public View controlBar;
    public ChatFraSdk chatSdk;
    public KewlPlayerVideoHolder videoHolder;
    public GameItem roomInfo;
    public ViewGroup chatContainer;
    public ViewGroup containerView;
    public UserProfile anchorInfo;
    public boolean hasJoined = false;
    public boolean ended = false;
    public boolean awaitingEnter = true;
    public ViewGroup overlayContainer;
    public boolean mutedByUser;
    public boolean skipPreview;
    public boolean callMode;
    public boolean finishOnCancel;
    public boolean hasCallState;
    public StatsReporter.ReportInfo reportInfo;
    public boolean isFirstLoad;
    public final PendingRequest backgroundWatcher;
    public boolean isBlocked;
    public boolean isCollapsed;
    public PhoneStateListener phoneStateListener;
    public boolean hasAdBreak;
    public Runnable pendingTask;

    public final void applyRoomInfo(GameItem room) {
        if (room == null) {
            return;
        }
        int playbackMode;
        int badgeType;
        String badgeText;
        boolean hasFlagFour;
        String gameKey;
        boolean typeEleven;
        boolean typeEightFlagged;
        int level;
        int rankFlag;
        int flagValue;
        String extraTag;
        String gameId;
        String streamGameKey;
        int modeIndex;
        try {
            playbackMode = getPlaybackMode(room);
            badgeType = room.badgeType;
            room.isTypeEleven();
            rankFlag = room.hasRank() ? 1 : 0;
            flagValue = room.flagValue;
            badgeText = room.badgeText;
            gameId = room.gameId;
            hasFlagFour = room.hasFlagFour();
            extraTag = room.extraTag;
            gameKey = room.gameKey;
            level = 0;
            try {
                level = Integer.parseInt(room.levelText);
            } catch (Exception ignored) {}
            streamGameKey = room.gameKey;
            typeEleven = room.isTypeEleven();
            typeEightFlagged = room.isTypeEightFlagged();
            modeIndex = room.modeIndex;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        releasePlayer();
        Intent intent = hostActivity.getIntent();
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-2, 39};
        int keyIndex = 0;
        int index = 0;
        while (index < 31) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String stringExtra = intent.getStringExtra(builder.append(new String(data, charset)).append(gameId).toString());
        // Reuse the controller cached for this room and release all others
        HashMap<String, Object> map = (HashMap) CallController.cachedControllers;
        boolean reused;
        if ((playerController = (CallController) map.remove(stringExtra)) == null) {
            playerController = new CallController(streamGameKey);
            reused = false;
        } else {
            reused = true;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof CallController) {
                ((CallController) value).release(false);
            }
        }
        ((HashMap) CallController.cachedControllers).clear();
        String tag = CallController.TAG;
        StringBuilder builder1 = new StringBuilder();
        byte[] data1 = {};
        byte[] key1 = {-75, 32};
        int keyIndex1 = 0;
        int index1 = 0;
        while (index1 < 36) {
            if (keyIndex1 >= 2) {
                keyIndex1 = 0;
            }
            data1[index1] ^= key1[keyIndex1];
            index1++;
            keyIndex1++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        AppUtils.logDebug(tag, builder1.append(new String(data1, charset1)).append(reused).toString());
        CallController controller = playerController;
        FragmentActivity activity = getActivity();
        ViewGroup container = this.containerView;
        controller.activity = activity;
        controller.container = container;
        bindCallbacks();
        CallController.CallParams params = new CallController.CallParams();
        params.badgeText = badgeText;
        params.badgeType = badgeType;
        params.playbackMode = playbackMode;
        params.callMode = callMode;
        params.gameKey = gameKey;
        params.hasFlagFour = hasFlagFour;
        params.gameId = gameId;
        params.sessionToken = ApiClient.getSessionToken();
        int rank = params.rankFlag = rankFlag;
        if (!reused) {
            playerController.configure(badgeType, playbackMode, rank != 0, flagValue, false, badgeText, hasFlagFour, gameKey,
                    extraTag, level);
        }
        CallController current = playerController;
        if (current != null && !skipPreview) {
            current.state = 1;
            if (current.activity == null) {
                PlayerCallback callback = current.playerCallback;
                if (callback != null) {
                    callback.onPlayError(-1000, 0);
                }
            } else {
                StringBuilder builder2 = new StringBuilder();
                byte[] data2 = {};
                byte[] key2 = {-74, 43};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 36) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    data2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                CallController.log(builder2.append(new String(data2, charset2)).append(params).toString());
                int type = params.badgeType;
                if (type == 4 || type == 3) {
                    StreamRecorder recorder = current.recorder;
                    VideoConfig config = null;
                    if (recorder == null) {
                        current.recorder = new StreamRecorder(current.activity, 3, 2, current.handler, false, null);
                    } else {
                        Activity owner = current.activity;
                        Handler handler = current.handler;
                        recorder.context = owner.getApplicationContext();
                        recorder.handler = handler;
                        recorder.encodeMode = 2;
                        recorder.eventHandler = new RecorderHandler(recorder);
                        recorder.captureMode = 3;
                        recorder.accelerometer = new Accelerometer();
                        recorder.initCamera();
                        recorder.resetCamera(false, null);
                    }
                    VideoConfig.Builder configBuilder = new VideoConfig.Builder();
                    configBuilder.keyFrameInterval = 4;
                    configBuilder.videoBitrate = 800000;
                    configBuilder.frameRate = 15;
                    configBuilder.audioChannels = 2;
                    configBuilder.audioBitrate = 32000;
                    configBuilder.encodeMethod = 1;
                    configBuilder.adaptiveBitrate = true;
                    configBuilder.mirror = false;
                    try {
                        config = new VideoConfig(configBuilder);
                        config.previewWidth = 480;
                        config.previewHeight = 640;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Retry with the other encode method
                        configBuilder.encodeMethod = 0;
                        try {
                            config = new VideoConfig(configBuilder);
                            config.previewWidth = 480;
                            config.previewHeight = 640;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    StreamRecorder activeRecorder = current.recorder;
                    activeRecorder.streamKey = params.gameKey;
                    activeRecorder.setSessionToken(params.sessionToken, true);
                    if (config == null) {
                        PlayerCallback callback = current.playerCallback;
                        if (callback != null) {
                            callback.onPlayError(-1000, 0);
                        }
                    } else {
                        current.recorder.setListener(current);
                        current.recorder.setVideoConfig(config);
                        try {
                            StreamRecorder previewRecorder = current.recorder;
                            previewRecorder.startPreview(previewRecorder.previewSurface);
                            current.paused = false;
                            current.attachPreview(current.container);
                            current.recorder.setMirror(false);
                            current.streamKey = params.gameKey;
                            current.startPush();
                            CallController.pushing = true;
                        } catch (KsyRecordException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            CallController started = playerController;
            if (started == null) {
                return;
            }
            started.restricted = typeEleven || typeEightFlagged;
            started.setExtraTag(extraTag);
            String startedTag = CallController.TAG;
            byte[] data3 = {};
            byte[] key3 = {8, -110};
            int index3 = 0;
            int keyIndex3 = 0;
            while (index3 < 21) {
                if (keyIndex3 >= 2) {
                    keyIndex3 = 0;
                }
                data3[index3] ^= key3[keyIndex3];
                index3++;
                keyIndex3++;
            }
            Charset charset3 = StandardCharsets.UTF_8;
            new String(data3, charset3);
            if (roomInfo.isTypeEight()) {
                Beam9DimensUtils.NineBeamMode mode;
                if (roomInfo.hasFlagOne()) {
                    GameItem beamRoom = roomInfo;
                    Objects.requireNonNull(beamRoom);
                    byte[] emptyData = {};
                    StringDecoder decoder = Strings.decoder;
                    decoder.decode(emptyData, new byte[]{});
                    decoder.decode(new byte[]{},
                            new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    beamRoom.toString();
                    mode = Beam9DimensUtils.getNineBeamMode(beamRoom.beamConfig);
                } else {
                    mode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
                }
                int beamCount = Beam9DimensUtils.beamCount;
                if (mode != Beam9DimensUtils.NineBeamMode.NINE_MODE) {
                    if (modeIndex == 4) {
                        modeIndex = 0;
                    } else if (modeIndex <= 4) {
                        modeIndex++;
                    }
                }
            } else {
                modeIndex = 0;
            }
            playerController.updateStreamStatus(streamGameKey, modeIndex);
            playerController.setMode(playbackMode);
            if (playbackMode == 6 || playbackMode == 0) {
                Bitmap bitmap = LMBitmapHelper.decodeResource(com.plusme.live.R.drawable.gan);
                if (bitmap != null) {
                    playerController.sendSnapshot(bitmap);
                }
            }
            ViewGroup chat = this.chatContainer;
            if (chat != null) {
                chat.setVisibility(View.GONE);
            }
            hasCallState = true;
        }
    }

    public final void loadCoverImage() {
        if (!isFirstLoad) {
            return;
        }
        if (!awaitingEnter) {
            Intent intent = hostActivity.getIntent();
            byte[] data = {};
            byte[] key = {-74, 35};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String stringExtra = intent.getStringExtra(new String(data, charset));
            if (!TextUtils.isEmpty(stringExtra)) {
                System.currentTimeMillis();
                ObjectRegistry registry = ObjectRegistry.getInstance();
                Object cached;
                synchronized (registry) {
                    cached = null;
                    if (registry.objects.containsKey(stringExtra)) {
                        cached = registry.objects.remove(stringExtra);
                    }
                }
                Bitmap bitmap = (Bitmap) cached;
                if (bitmap != null) {
                    Bitmap blurred = LMBitmapHelper.blur(bitmap);
                    if (blurred != null) {
                        setCoverBitmap(blurred);
                        isFirstLoad = false;
                        return;
                    }
                }
            }
        }
        GameItem room = roomInfo;
        if (room != null) {
            String imageUrl = room.imageUrl;
            if (TextUtils.isEmpty(imageUrl)) {
                UserProfile anchor = anchorInfo;
                if (anchor != null) {
                    imageUrl = anchor.avatarUrl;
                }
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                CommonsSDK.loadImage(imageUrl, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingFailed(String url, View view, RefreshLayoutHelper reason) {
                        Bitmap bitmap = LMBitmapHelper.blur(LMBitmapHelper.decodeResource(com.plusme.live.R.drawable.hfc));
                        LiveRoomFragment.this.setCoverBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            if (bitmap.getWidth() / 4 > 0 && bitmap.getHeight() / 4 > 0) {
                                Bitmap blurred = LMBitmapHelper.blur(bitmap);
                                LiveRoomFragment.this.setCoverBitmap(blurred);
                            } else {
                                GameItem currentRoom = LiveRoomFragment.this.roomInfo;
                                String gameId = currentRoom != null ? currentRoom.gameId : "";
                                StringBuilder builder = new StringBuilder();
                                byte[] data = {};
                                byte[] key = {60, -114};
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
                                Charset charset = StandardCharsets.UTF_8;
                                StringBuilder message = builder.append(new String(data, charset)).append(url);
                                byte[] data1 = {};
                                byte[] key1 = {-37, 19};
                                int index1 = 0;
                                int keyIndex1 = 0;
                                while (index1 < 8) {
                                    if (keyIndex1 >= 2) {
                                        keyIndex1 = 0;
                                    }
                                    data1[index1] ^= key1[keyIndex1];
                                    index1++;
                                    keyIndex1++;
                                }
                                Charset charset1 = StandardCharsets.UTF_8;
                                AppUtils.reportEvent(2011, 1, message.append(new String(data1, charset1)).append(gameId).toString());
                            }
                        }
                    }
                });
                isFirstLoad = false;
                return;
            }
        }
        setCoverBitmap(LMBitmapHelper.decodeResource(com.plusme.live.R.drawable.hfc));
    }

    @Override
    public void setMuted(boolean muted) {
        if (muted) {
            mutedByUser = true;
        }
    }

    public final boolean isRoomPrivate() {
        GameItem room = roomInfo;
        return room != null && room.isTypeEightFlagged();
    }

    public void startRecording(boolean enableAudio, boolean enableVideo, CallListener callListener) {
        QosStatsCollector collector = statsCollector = new QosStatsCollector();
        if (callMode) {
            CallController controller = playerController;
            if (controller != null) {
                controller.startCall(callListener, true, enableAudio, enableVideo, collector.statsListener);
                statsCollector.start(new QosStatsCollector.StatsCallback() {
                    @Override
                    public void onQuality(long value1, long value2, long value3, long value4, long value5) {}

                    @Override
                    public void onDetailedQuality(long value1, long value2, long value3, long value4, long value5,
                            long value6, long value7, long value8, long value9, long value10) {}
                });
                return;
            }
        }
        applyRoomInfo(roomInfo);
        CallController current = playerController;
        if (current != null) {
            current.startCall(callListener, false, enableAudio, enableVideo, statsCollector.statsListener);
            statsCollector.start(new QosStatsCollector.StatsCallback() {
                @Override
                public void onQuality(long value1, long value2, long value3, long value4, long value5) {}

                @Override
                public void onDetailedQuality(long value1, long value2, long value3, long value4, long value5,
                        long value6, long value7, long value8, long value9, long value10) {}
            });
        }
    }

    public boolean canStartLive(boolean strict) {
        if ((strict ? DeviceChecks.isSafeEnvironment() : DeviceChecks.isRootedOrEmulator()) && !isChatSdkActive()
                && !ended && !isRoomBanned() && !isRoomClosed() && !isLiveSdkRoom() && !finishOnCancel) {
            RendaBexDissmissLiveControl control = RendaBexDissmissLiveControl.instance;
            if (!RendaBexDissmissLiveControl.pendingFinish && hasJoined && !isBlocked && !hasAdBreak) {
                GameItem room = roomInfo;
                if (room != null && !room.isKindOneOrTwo()) {
                    GameItem current = roomInfo;
                    if (current != null && !current.isSubTypeEight() && backgroundWatcher.requestInfo != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isInactive() {
        return !isAdded() || isViewDestroyed();
    }

    public boolean isChatSdkActive() {
        Fragment fragment = chatSdk;
        return fragment != null && fragment.isAdded() ? chatSdk.isLiveStarted() : false;
    }

    @Override
    public void reportWatchTime(long duration, String roomId) {
        SessionTracker tracker = SessionTracker.getInstance(AppManager.appContext.getApplicationContext());
        int screenType = getScreenType();
        Objects.requireNonNull(tracker);
        byte[] keyData = {};
        StringDecoder decoder = Strings.decoder;
        String screenKey = decoder.decode(keyData, new byte[]{});
        Bundle bundle = new Bundle();
        bundle.putInt(screenKey, screenType);
        long watched = SessionTracker.getLong(decoder.decode(new byte[]{}, new byte[]{}));
        String stageKey = SessionTracker.KEY_TIP_STAGE;
        long stage = SessionTracker.getLong(stageKey);
        if (stage != -100031L && SessionTracker.isTipEnabled()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(decoder.decode(new byte[]{}, new byte[]{}), roomId);
            // Tips after 7, 5 and 3 minutes of watching, each shown once
            if (watched >= 420000L) {
                decoder.decode(new byte[]{}, new byte[]{});
                NoticeDispatcher.dispatch(12, SessionTracker.tipAfterSevenMinutes, map, bundle);
                SessionTracker.putLong(stageKey, -100031L);
            } else if (watched >= 300000L && stage != -100030L) {
                decoder.decode(new byte[]{}, new byte[]{});
                NoticeDispatcher.dispatch(12, SessionTracker.tipAfterFiveMinutes, map, bundle);
                SessionTracker.putLong(stageKey, -100030L);
            } else if (watched >= 180000L && stage != -100029L && stage != -100030L) {
                decoder.decode(new byte[]{},
                        new byte[]{});
                NoticeDispatcher.dispatch(12, SessionTracker.tipAfterThreeMinutes, map, bundle);
                SessionTracker.putLong(stageKey, -100029L);
            }
            SessionTracker.putLong(decoder.decode(new byte[]{}, new byte[]{}), watched + duration);
        }
    }

    public final boolean isRoomClosed() {
        GameItem room = roomInfo;
        return room != null && room.isTypeEleven();
    }

    public final boolean isRoomBanned() {
        GameItem room = roomInfo;
        if (room == null) {
            return false;
        }
        return room.isTypeTen();
    }

    @Override
    public void onInviteMsg(String senderId, int msgType, String senderName, int senderLevel, boolean accepted,
            String payload) {
        ChatFraSdk sdk = chatSdk;
        if (sdk != null && sdk.handleInviteMsg(senderId, msgType, senderName, senderLevel, accepted, payload)) {
            PendingRequest.sendRequest(backgroundWatcher);
        }
    }

    public boolean isPlayerReady() {
        boolean inCallMode = callMode;
        boolean ready = true;
        if (inCallMode) {
            CallController controller = playerController;
            if (controller != null) {
                int state;
                int active;
                if (controller.recorder != null && (state = controller.state) != -1 && state != 0 && state != 1) {
                    active = 1;
                } else {
                    active = 0;
                }
                if (active != 0) {
                    return ready;
                }
            }
            return false;
        }
        KewlPlayerVideoHolder holder = videoHolder;
        return holder == null || !holder.isInPlaybackState() ? false : ready;
    }

    @Override
    public void onGroupAudioOperMsg(GroupAudioOperMsgContent content) {
        ChatFraSdk sdk = chatSdk;
        if (sdk != null) {
            sdk.handleGroupAudioOper(content);
        }
    }

    public final boolean isFinishedOrEnded() {
        return !isAdded() || isViewDestroyed() || hostActivity.isFinishing() || isBlocked || awaitingEnter;
    }

    public final boolean isRoomUnavailable() {
        GameItem room = roomInfo;
        return room != null && (room.isTypeTwo() || roomInfo.isTypeEleven());
    }

    public final boolean hasValidRoom() {
        GameItem room = roomInfo;
        if (room != null && !TextUtils.isEmpty(room.gameId)) {
            if (roomInfo.isKindThree()) {
                byte[] data = {};
                byte[] key = {-96, -79};
                int length = data.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
                return true;
            }
            return false;
        }
        byte[] data = {};
        byte[] key = {27, -43};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        return true;
    }
}

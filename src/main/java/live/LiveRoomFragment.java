package live;

import android.app.Activity;
import android.content.DialogInterface;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import app.widget.ShapeImageView;
import app.widget.RemoteImageView;

import app.session.UserProfile;
import app.session.UserInfo2;
import app.session.UserManager;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.vcall.VCall$StopReason;
import com.galvatix.video.chat.request.result.ContributeInfoResult;
import com.galvatix.video.chat.youtube.uplive.YouTubeVideoSelection;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.ChatFragment;
import app.livechat.ChatPresenter;
import app.share.OrientablePager;

import main.ReportType;
import app.main.GameItem;

import app.listeners.QosStatsCollector;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.chat.tip.LiveVerifyMessageHandler;
import app.chat.tip.RoomStatsReporter;

import app.timing.LoadingCallback;
import app.timing.PlayerCallback;
import app.timing.Stopwatch;

import app.player.LivePkRoomController;

import app.stream.DeviceNetInfo;
import app.stream.MetricsReporter;

import app.dialog13.InputDialog;
import app.dialog13.ColorDialog;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.live.callback2.LiveRoomView;
import app.call.CallController;
import app.call.CallView;
import app.crypto.XorCodec;
import app.request17.CounterHolder;
import app.res.ResourceProvider;
import app.content.LocalizedText;
import app.dialog20.RequestDispatcher;
import app.event2.ContentDispatcher;
import app.dns.DnsManager;
import bus.EventCenter;
import result.ResultCallback;
import media.MediaSession;

public class LiveRoomFragment extends BaseFra implements PlayerCallback, LoadingCallback,
        LiveRoomView, ChatFraSdk.VcallListener, CallView,
        ChatFraSdk.RoomChangeListener, ChatFraSdk.LiveCallback, ChatFraSdk.PkListener, LiveVerifyMessageHandler.StatusListener, CallController.Marker2 {

    public static final String logTag;

    public static final String ROOM_ARG_KEY;

    public FrameLayout container;
    public BaseFra parentFragment;
    public long durationMs;
    public boolean active;
    public ContentDispatcher disposables;
    public long startTime2;
    public long lastPlayTime;
    public int lastCount;
    public CustomAlertDialog exitDialog;
    public CallController playerController;
    public boolean isPaused;
    public RoomStatsReporter eventBus;
    public boolean canScroll;
    public CustomAlertDialog cipherUtil;
    public ChatFraSdk.PkListener chatEventListener;
    public int viewState;
    public InputDialog inputDialog;
    public long enterTime;
    public QosStatsCollector adHolder;
    public ChatFraSdk chatSdk;
    public ChatPresenter chatPresenter;
    public RequestDispatcher liveConfig;
    public KewlPlayerVideoHolder videoHolder;
    public GameItem roomInfo;
    public ViewGroup chatContainer;
    public ViewGroup containerView;
    public UserProfile anchorInfo;
    public ShapeImageView animView;
    public int errorCode = 0;
    public OrientablePager bannerHolder = null;
    public RemoteImageView coverImage = null;
    public boolean inited = false;
    public boolean hasLoaded = false;
    public boolean hasJoined = false;
    public boolean ended = false;
    public boolean autoPlay2 = true;
    public long joinTimeMs = 0L;
    public long lastHeartbeat = 0L;
    public int pageIndex = 0;
    public String contributeSource;
    public ViewGroup mSmallWindowContainer;
    public boolean firstFrameShown;
    public boolean isCollapsed;
    public boolean hideControls;
    public boolean finishOnCancel;
    public boolean isCameraOn;
    public final PendingRequest backgroundWatcher;
    public String cachedKey;
    public boolean resumePending;
    public boolean hasAdBreak;
    public PhoneStateListener phoneStateListener;
    public boolean isAudioRoom;
    public int reportIndex;
    public boolean statsReported;
    public Runnable heartbeatRunnable;
    public Runnable pendingRunnable;

    @Override
    public void onConfirm() {
        ChatFraSdk.PkListener listener = chatEventListener;
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void onCallStopped(VCall$StopReason reason) {
        String tag = LiveRoomFragment.logTag;
        StringBuilder builder = new StringBuilder();
        // XOR-decoded log text
        byte[] prefix = {};
        byte[] prefixKey = {58, -14};
        int length = prefix.length;
        int keyLength = prefixKey.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            prefix[i] ^= prefixKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder message = builder.append(new String(prefix, charset)).append(reason == null ? "" : reason.name());
        byte[] suffix = {-87, -95};
        byte[] suffixKey = {-119, -4};
        int suffixLength = suffix.length;
        int suffixKeyLength = suffixKey.length;
        int k = 0;
        int m = 0;
        while (k < suffixLength) {
            if (m >= suffixKeyLength) {
                m = 0;
            }
            suffix[k] ^= suffixKey[m];
            k++;
            m++;
        }
        Charset suffixCharset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(tag, message.append(new String(suffix, suffixCharset)).toString());

        if (bannerHolder != null) {
            bannerHolder.setIsCanScroll(canScroll);
        }
        if (adHolder != null) {
            adHolder.stop();
            adHolder = null;
        }

        if (roomInfo != null && roomInfo.hasFlagTwo()) {
            int badgeType = roomInfo.badgeType;
            hideControls = (badgeType == 4 || badgeType == 3) && !isAudioRoom;
        } else {
            hideControls = false;
        }

        if (containerView != null && !hideControls) containerView.setVisibility(View.GONE);

        if (chatContainer != null && !hideControls) chatContainer.setVisibility(View.VISIBLE);

        boolean isVCalling = isCameraOn;
        isCameraOn = false;

        if (attachedActivity != null && !attachedActivity.isFinishing() && !isActivityFinishing()) {
            if (finishOnCancel) {
                attachedActivity.setResult(Activity.RESULT_OK);
                attachedActivity.finish();
            } else if (isVCalling) {
                isCollapsed = false;
                isPaused = false;
                if (hideControls) {
                    if (playerController == null) {
                        startPlayback(true);
                    }
                    containerView.setVisibility(View.VISIBLE);
                    if (chatSdk != null && chatSdk instanceof ChatFragment) {
                        Objects.requireNonNull((ChatFragment) chatSdk);
                    }
                    if (playerController != null) {
                        playerController.callUi = this;
                        playerController.stateUi = this;
                        playerController.chatHost = this;
                        playerController.resetSession();
                    }
                    setSmallScreen(false);
                } else {
                    startPlayback(true);
                    setVideoVisible(true);
                }
                if (!hideControls || !hasAdBreak) {
                    playVideo(getStreamId(), true, true);
                }
            }
        }
    }

    public final void endCallByUser() {
        if (chatSdk != null) chatSdk.onVcallStopped(VCall$StopReason.USER_QUIT);
    }

    public int getRoleIndex() {
        if (roomInfo == null) return 0;
        if (TextUtils.equals(roomInfo.iconName, cachedKey)) return 0;
        if (TextUtils.equals(roomInfo.altKey, cachedKey)) return 1;
        for (String key: roomInfo.nameTags) {
            if (TextUtils.equals(key, cachedKey)) return 0;
        }
        for (String key: roomInfo.descTags) {
            if (TextUtils.equals(key, cachedKey)) return 1;
        }
        return 0;
    }

    @Override
    public void onRequestShowMessage() {
        if (roomInfo != null && !roomInfo.isFreeType() && !isLinkedMic()) {
            showMessage(0, 1);
        }
    }

    public final void setSmallScreen(final boolean isSmall) {
        if (ended == isSmall || (chatSdk != null && !chatSdk.canReconnect())) {
            return;
        }

        if (autoPlay2) return;
        if (isLinkedMic()) {
            return;
        }

        ended = isSmall;

        if (ended) {
            if (!isPlayerReady()) {
                setControlsVisible(true);
            }
        } else {
            setControlsVisible(false);
            stopPageTimer();
        }
        setChatSdkFlag(!isSmall);
    }

    public void finishWithResult() {
        isCollapsed = true;
        attachedActivity.setResult(Activity.RESULT_OK);
        attachedActivity.finish();
    }

    public final boolean isLiveSdkRoom() {
        return roomInfo != null && roomInfo.isTypeTen();
    }

    @Override
    public void onPlaybackEnded() {
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(bs, new byte[]{});
        if (!hideControls) {
            if (isRoomBanned()) {
                attachVideoView();
            }
            if (videoHolder != null && isLiveStream(roomInfo)) {
                videoHolder.setLooping(true);
            }
        }
        mainHandler.removeCallbacks(this.heartbeatRunnable);
        lastHeartbeat = 0L;
        codec.decode(new byte[]{},
                new byte[]{});
        getStreamId();
        durationMs = System.currentTimeMillis() - startTime2;
        System.currentTimeMillis();
        if (roomInfo != null) {
            MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{},
                    new byte[]{}));
            reporter.add(codec.decode(new byte[]{}, new byte[]{}),
                    roomInfo.isFreeType() ? codec.decode(new byte[]{}, new byte[]{}) : codec.decode(new byte[]{}, new byte[]{}));
            reporter.add(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));
            String durationKey = codec.decode(new byte[]{}, new byte[]{});
            long duration = durationMs;
            reporter.params.put(durationKey, Long.valueOf(duration));
            String zeroValueKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(zeroValueKey, Integer.valueOf(0));
            reporter.add(codec.decode(new byte[]{}, new byte[]{}), "");
            String gameIdKey = codec.decode(new byte[]{}, new byte[]{});
            String gameId = roomInfo.gameId;
            reporter.add(gameIdKey, gameId == null ? "" : gameId);
            String hostKey = codec.decode(new byte[]{}, new byte[]{});
            String host = getHostFromUrl(getStreamId());
            reporter.add(hostKey, host == null ? "" : host);
            String dnsKey = codec.decode(new byte[]{}, new byte[]{});
            DnsManager dnsManager = DnsManager.getInstance();
            getHostFromUrl(getStreamId());
            Objects.requireNonNull(dnsManager);
            reporter.add(dnsKey, "");
            reporter.send();
            if (!roomInfo.isFreeType()) {
                KewlPlayerVideoHolder holder = videoHolder;
                if (holder != null) {
                    holder.canPause();
                }
            }
        }
        ChatFraSdk sdk = chatSdk;
        if (sdk != null) {
            sdk.onLiveEnded();
        }
    }

    public final void bindSdkInfo() {
        chatSdk.bindRoom(roomInfo);
        ChatFraSdk sdk = chatSdk;
        UserInfo2 anchor = anchorInfo;
        String userName = roomInfo != null ? roomInfo.ownerName :
                (anchor != null ? anchor.ownerName : null);
        String imageUrl;
        if (anchor != null && !TextUtils.isEmpty(anchor.coverUrl)) {
            imageUrl = anchor.coverUrl;
        } else {
            imageUrl = roomInfo != null && !TextUtils.isEmpty(roomInfo.coverUrl) ? roomInfo.coverUrl : null;
        }
        sdk.showLiveInfo(userName, imageUrl,
                roomInfo.gameId, roomInfo.isFreeType(),
                roomInfo.gameKey, false, roomInfo.mode,
                roomInfo.extraTag, roomInfo.subType);
        chatSdk.showNotice(anchorInfo != null ? anchorInfo.notice :
                (roomInfo != null ? roomInfo.notice : null));
        chatSdk.setMicEnabled(roomInfo.micFlag == 1);
        chatSdk.pauseRoom();

        if (anchorInfo != null && !TextUtils.isEmpty(anchorInfo.titleOverride)) {
            chatSdk.setTitle(anchorInfo.titleText);
        }

        chatSdk.onLiveStart();
    }

    @Override
    public void onStatusChanged(final int event, final String msg, final int delayTime, final
    String thumb, final String coverUrl) {
        if (roomInfo == null) return;
        if (!isLinkedMic() && !inited) {
            if (event == 7 && !TextUtils.isEmpty(msg)) {
                try {
                    errorCode = Integer.parseInt(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(coverUrl)) {
                String newCoverUrl = LocalizedText.extractLocalized(thumb);
                showPlayer(new YouTubeVideoSelection(event, true, newCoverUrl, coverUrl), delayTime);
            } else {
                showPlayer(new YouTubeVideoSelection(event), delayTime);
            }
        }
    }

    public void resetSdkState() {
        CallController controller = playerController;
        if (controller != null) {
            CallController.inCall = false;
            MediaSession session = controller.mediaSession;
            if (session != null) {
                session.reset();
            }
        }
    }

    public void toggleSdkPlayback() {
        if (playerController != null) {
            if (isFeatureEnabled() && playerController.mediaSession != null) {
                LivePkRoomController x = LivePkRoomController.getInstance();
                x.bindLiveSdk(playerController.mediaSession.sessionKey);
            }
            playerController.release(isFeatureEnabled());
        }
    }

    public final void showExitDialog() {
        if (isLiveSdkRoom() || isRoomClosed()) {
            if (isChatSdkActive()) {
                if (exitDialog != null) return;
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(attachedActivity);
                String msg = ResourceProvider.getInstance().getString(R.string.kwg);
                if (isLiveSdkRoom() && chatSdk != null && chatSdk.isGuest()) {
                    msg = ResourceProvider.getInstance().getString(R.string.aci);
                }
                builder.params.message = msg;
                builder.setPositiveButton(R.string.laa, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog = null;
                        if (isLiveSdkRoom()) {
                            if (chatSdk != null) {
                                chatSdk.stopPlayback2();
                            }
                        }
                        LiveRoomFragment.this.finishWithResult();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.setNegativeButton(R.string.gmh, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog = null;
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });

                exitDialog = builder.create();
                exitDialog.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        exitDialog = null;
                    }
                };
                exitDialog.setCanceledOnTouchOutside(true);
                exitDialog.show();
            } else {
                finishWithResult();
            }
        } else {
            finishWithResult();
        }
    }

    public final void removeSdkFragment() {
        if (chatSdk != null && isActivityAlive()) {
            chatSdk.isDisplaying = true;

            getChildFragmentManager().beginTransaction().remove(chatSdk).commitAllowingStateLoss();
            chatSdk = null;

            String tag = LiveRoomFragment.logTag;
            StringBuilder builder = new StringBuilder();
            // XOR-decoded log text
            byte[] text = {};
            byte[] textKey = {75, 28};
            int length = text.length;
            int keyLength = textKey.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                text[i] ^= textKey[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            AppUtils.logWithTag(tag, builder.append(new String(text, charset)).append(this).toString());
        }
    }

    @Override
    public boolean hasUser(final String id) {
        if (chatSdk != null) return chatSdk.isValidUrl(id);

        return false;
    }

    public void showEndDialog() {
        if (cipherUtil != null) {
            return;
        }
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(attachedActivity);
        int msgId = R.string.kmn;
        if (roomInfo != null) {
            if (roomInfo.isTypeEight() && isRoomPrivate()) {
                msgId = R.string.gli;
            } else if (isLiveSdkRoom() && chatSdk != null && chatSdk.isGuest()) {
                msgId = R.string.aci;
            } else if (roomInfo.isTypeEight()) msgId = R.string.bkn;
        }
        builder.setMessage(msgId);
        builder.setPositiveButton(R.string.laa, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                cipherUtil = null;
                if (chatSdk != null && chatSdk.isInCall()) {
                    endCallByUser();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(R.string.gmh, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                cipherUtil = null;
                finishOnCancel = false;
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        cipherUtil = builder.create();
        cipherUtil.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cipherUtil = null;
            }
        };
        cipherUtil.setCanceledOnTouchOutside(true);
        cipherUtil.show();
    }

    public final void updatePlayStats(boolean flag, int code) {
        KewlPlayerVideoHolder holder = videoHolder;
        Stopwatch stats = holder != null && !hideControls ? holder.getStats() : null;
        CallController controller = playerController;
        if (controller != null && hideControls) {
            stats = controller.stats;
        }
        RoomStatsReporter reporter = eventBus;
        if (reporter != null) {
            reporter.stats = stats;
            reporter.reportPlayState(reportIndex, firstFrameShown, hideControls, flag, code);
        }
    }

    public final boolean showRequirementDialogIfNeeded() {
        if (!checkVersionRequirement(roomInfo, getActivity(), false)) {
            Activity activity = attachedActivity;
            ColorDialog.Callback callback = new ColorDialog.Callback() {};
            ColorDialog dialog = new ColorDialog(activity, callback, 1711276032);
            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(1);
            dialog.show();
            return true;
        }
        return false;
    }

    public final void sendContribute() {
        if (roomInfo == null) return;
        if (!roomInfo.isFreeType()) return;

        RoomStatsReporter reporter = eventBus;
        if (reporter != null) {
            GameItem room = roomInfo;
            if (reporter.room == null) {
                reporter.room = room;
                int roomType = 2;
                reporter.screenMode = (byte) (room.screenMode == 1 ? 2 : 1);
                reporter.sessionId = room.sessionId;
                int type = room.type;
                int subType = room.subType;
                boolean isFree = room.isFreeType();
                boolean isPrivateMode = reporter.room.isPrivateMode();
                boolean netFlag = DeviceNetInfo.enabled;
                if (!isFree && isPrivateMode) {
                    roomType = 12;
                } else if (type != 1) {
                    if (type == 2) {
                        if (subType == 5) {
                            roomType = 14;
                        }
                    } else if (type == 8) {
                        roomType = 6;
                    } else if (type == 10) {
                        roomType = 10;
                    } else if (type == 11) {
                        roomType = 13;
                    } else {
                        roomType = 1;
                    }
                } else if (subType == 7) {
                    roomType = 32;
                } else {
                    roomType = 1;
                }
                reporter.roomType = (byte) roomType;
                reporter.reportTag = TextUtils.isEmpty(reporter.room.reportTag) ? "" : reporter.room.reportTag;
                reporter.reportSubTag = !TextUtils.isEmpty(reporter.room.reportSubTag) ? reporter.room.reportSubTag : "";
                reporter.prepare();
            }
            eventBus.uploadStats(buildInstanceTag(), getPlayerType(), getScreenType());
        }
        String vId = roomInfo.gameKey;
        String uToken = UserManager.instance.getToken();
        GameItem room = roomInfo;

        ReportType.requestContributeInfo(vId, uToken, room.gameId,
                room.reportSource, new ResultCallback() {
                    @Override
                    public void onResult(int state, Object data) {
                        byte[] bs = {};
                        XorCodec codec = CryptoTables.codec;
                        AppUtils.logInfo(codec.decode(bs, new byte[]{}) + UserManager.instance.getToken()
                                + codec.decode(new byte[]{}, new byte[]{}) + LiveRoomFragment.this.roomInfo.gameKey
                                + codec.decode(new byte[]{}, new byte[]{}) + state);
                        if (state == 1) {
                            String json = (String) data;
                            if (!TextUtils.isEmpty(json)) {
                                ContributeInfoResult result = ContributeInfoResult.parse(json);
                                if (result != null && result.isSuccess()) {
                                    ChatFraSdk sdk = chatSdk;
                                    if (sdk != null) {
                                        sdk.showToast2(result.data.rewardPrivilege);
                                        chatSdk.setTimerSeconds(result.data.hotValue);
                                    }
                                    CounterHolder bean = new CounterHolder();
                                    bean.counter = result.data.praise;
                                    EventCenter.getDefault().post(bean);
                                    postToHandler(LiveRoomFragment.this, result);

                                    RoomStatsReporter reporter = eventBus;
                                    if (reporter != null) {
                                        ContributeInfoResult.Data info = result.data;
                                        reporter.initSession(pageIndex, lastCount, getPlayerType(), getScreenType(),
                                                contributeSource, info.guardType, info.fanLevel);
                                    }

                                    return;
                                }
                                ContributeInfoResult result1 = new ContributeInfoResult();
                                result1.setError();
                                postToHandler(LiveRoomFragment.this, result1);
                            }
                        } else {
                            ContributeInfoResult result1 = new ContributeInfoResult();
                            result1.setError();
                            postToHandler(LiveRoomFragment.this, result1);
                        }
                        RoomStatsReporter reporter = eventBus;
                        if (reporter != null) {
                            reporter.initSession(pageIndex, lastCount, getPlayerType(), getScreenType(),
                                    contributeSource, 0, 0);
                        }
                    }
                }, buildInstanceTag());
    }
}

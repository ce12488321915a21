package app.live.room;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.session.UserProfile;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.vcall.VCall$StopReason;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveWatcherController;
import com.galvatix.video.chat.stats.IMStats;
import com.galvatix.video.chat.youtube.uplive.YouTubeVideoSelection;
import com.live.imutil.IMManager;
import app.livechat.ChatPresenter;

import app.share.EndWatchFragment;
import app.share.WatchReplayEndFragment;
import app.share.OrientablePager;
import app.main.GameItem;

import app.live.ui2.UiUtils;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.chat.tip.LiveVerifyMessageHandler;

import app.timing.LoadingCallback;
import app.timing.PlayerCallback;

import app.player.LivePkRoomController;

import app.dialog13.InputDialog;
import query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.util.CryptoTables;
import app.connection.FileLogger;
import app.util.SessionReporter;
import app.util.StatsReporter;
import app.live.callback2.LiveRoomView;
import app.util3.ScreenUtils;
import app.dialog20.RequestDispatcher;
import app.event2.ContentDispatcher;
import app.call.CallController;
import app.call.CallView;
import app.crypto.XorCodec;
import text.LogFormat;
import logging.LogHelper;
import bus.EventHub;
import app.dialog15.DebugFlags;
import app.chat.join.ForbidNotifier;

public class LiveRoomFragment extends BaseFra implements PlayerCallback, LoadingCallback, LiveRoomView, ChatFraSdk.VcallListener, CallView, ChatFraSdk.RoomChangeListener, ChatFraSdk.LiveCallback, ChatFraSdk.PkListener, LiveVerifyMessageHandler.StatusListener, CallController.Marker2 {

    public static final String logTag;
    public static final String ROOM_ARG_KEY;
    public FrameLayout container;
    public boolean autoPlay;
    public BaseFra parentFragment;
    public BaseFra baseFra;
    public boolean active;
    public RequestDispatcher liveConfig;
    public PrivatePayLiveWatcherController payWatcher;
    public long startTime2;
    public CustomAlertDialog alertDialog;
    public CallController playerController;
    public boolean stopped;
    public LiveVerifyMessageHandler chatRoomHelper;
    public boolean hasCallState;
    public CustomAlertDialog cipherUtil;
    public boolean hasSourceSet;
    public InputDialog chatController;
    public long lastPlayTime;
    public ChatFraSdk chatSdk;
    public ChatPresenter chatHistory;
    public ContentDispatcher disposables;
    public KewlPlayerVideoHolder videoHolder;
    public GameItem roomInfo;
    public ViewGroup chatContainer;
    public String streamUrl;
    public ViewGroup bottomContainer;
    public ViewGroup containerView;
    public UserProfile anchorInfo;
    public UserProfile currentRoom;
    public ShapeImageView animView;
    public EndWatchFragment bannerView;
    public OrientablePager bannerHolder = null;
    public int defaultType = 0;
    public boolean isReady = false;
    public boolean isPaused = false;
    public boolean hasLoaded = false;
    public boolean hasJoined = false;
    public boolean isRecording = false;
    public boolean ended = false;
    public long controlsShownTime = 0L;
    public boolean autoPlay2 = true;
    public long joinTimeMs = 0L;
    public String lastMessage = "";
    public int orientation = 1;
    public long lastHeartbeat = 0L;
    public boolean isPlayingBack = false;
    public boolean isRetrying = false;
    public int currentLiveIndex = -1;
    public int previousLiveIndex = -1;
    public ViewGroup overlayContainer;
    public Bundle savedState;
    public boolean isCollapsed;
    public boolean hideControls;
    public boolean isCameraOn;
    public StatsReporter.Listener listener;
    public boolean isFirstLoad;
    public final PendingRequest backgroundWatcher;
    public boolean isBlocked;
    public boolean hasAdBreak;
    public boolean isAudioRoom;
    public int lastCallState;
    public boolean canScroll;
    public Runnable pendingTask;

    public void showPlayer(YouTubeVideoSelection info, int pos) {
        Dialog dialog = this.chatController;
        if ((dialog != null) && dialog.isShowing()) {
            this.chatController.dismiss();
        }
        if (this.payWatcher != null) {
            this.payWatcher.release();
        }

        XorCodec xorCodec = CryptoTables.tableL;
        FileLogger.log(xorCodec.decode(new byte[]{}, new byte[]{}) + isChatSdkActive()
                + xorCodec.decode(new byte[]{}, new byte[]{}) + pos);

        if (this.isLiveStream(this.roomInfo) && !this.isChatSdkActive() && info.type != 4) {
            this.switchLive(roomInfo);
            return;
        }
        if (!autoPlay2 && !isFragmentGone()) {
            int logFileName = ScreenUtils.getRealHeight() - ScreenUtils.dpToPixelsRounded(42.0F);
            if (this.bannerHolder != null) {
                this.bannerHolder.setAvailableScrollHeight(logFileName);
            }
            int type = info.type;

            if (!this.isBlocked) {
                this.setPlayerMode(403);
            }
            this.isBlocked = true;
            LiveRoomActivity activity_14 = (LiveRoomActivity) this.getActivity();

            if ((activity_14 != null)
                    && !activity_14.isFinishing()
                    && !activity_14.isDestroyed()) {

                activity_14.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (this.isRetrying) {
                    this.savedState = new Bundle();
                    this.savedState.putInt(xorCodec.decode(new byte[]{}, new byte[]{}), type);
                } else {
                    if (this.chatRoomHelper != null) {
                        this.chatRoomHelper.stop();
                        this.chatRoomHelper = null;
                    }
                    this.isPaused = true;
                    this.isReady = false;
                    if (this.alertDialog != null) {
                        this.alertDialog.cancel();
                        this.alertDialog = null;
                    }

                    this.releasePlayer();
                    this.setChatSdkFlag(false);
                    this.toggleSdkPlayback();
                    boolean istype11 = this.roomInfo != null && !this.roomInfo.isFreeType() && activity_14.room != null && !activity_14.room.isFreeType() && this.defaultType == 2;
                    if (istype11) {
                        this.bannerView = new WatchReplayEndFragment();
                    } else {
                        this.bannerView = new EndWatchFragment();
                    }

                    EndWatchFragment watchFragment2 = this.bannerView;
                    int playType = this.getPlayerType();
                    int type2 = this.orientation;
                    watchFragment2.playStep = playType;
                    watchFragment2.sourceType = type2;
                    EndWatchFragment watchFragment2_2 = this.bannerView;
                    ChatFraSdk chatFraSdk_20 = this.chatSdk;
                    int chatFraSdkType2 = chatFraSdk_20 != null ? chatFraSdk_20.getEntryType() : 0;
                    GameItem gameItem_2 = this.roomInfo;
                    UserProfile targetUser = this.anchorInfo;
                    watchFragment2_2.pageNo = type;
                    watchFragment2_2.entryFlag = chatFraSdkType2;
                    watchFragment2_2.pendingInfo = gameItem_2;
                    watchFragment2_2.dataHolder = targetUser;
                    watchFragment2_2 = this.bannerView;

                    if ((watchFragment2_2 != null) && (type == 7)) {
                        String videoId_5 = info.title;
                        String title_5 = (String) info.extra;
                        watchFragment2_2.ownerName = videoId_5;
                        watchFragment2_2.ownerNick = title_5;
                    }
                    this.getActivity().getWindow().clearFlags(128);

                    FrameLayout frameLayout = (FrameLayout) overlayContainer.findViewById(com.plusme.live.R.id.cnk);
                    FrameLayout.LayoutParams layoutParams_9 = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                    frameLayout.setVisibility(View.VISIBLE);
                    boolean isSmallScreen = !(this.roomInfo.isTypeEleven()) ||
                            !(this.roomInfo.isTypeEleven() && this.chatSdk != null && this.chatSdk.isCompactMode()) || (type == 8);

                    if (!isSmallScreen) {
                        layoutParams_9.height = ScreenUtils.dpToPixelsRounded(327.0F);
                    }

                    ChatFraSdk chatFraSdk_21 = this.chatSdk;
                    int chatFraSdkType2_2 = chatFraSdk_21 != null ? chatFraSdk_21.getStatsType() : 0;
                    this.reportStats(type != 3, chatFraSdkType2_2);

                    this.getChildFragmentManager()
                            .beginTransaction()
                            .replace(com.plusme.live.R.id.cnk,
                                    this.bannerView)
                            .commitAllowingStateLoss();
                    this.setControlsVisible(false);

                    ChatFraSdk chatFraSdk = this.chatSdk;
                    if ((chatFraSdk != null) && (this.roomInfo != null)) {
                        this.chatSdk.onLiveEnd();
                    }

                    if (!this.roomInfo.isTypeEleven()) {
                        this.removeSdkFragment();
                    }

                    this.releaseResources();
                    ForbidNotifier forbidNotificationManager = ForbidNotifier.getInstance();
                    Runnable task = forbidNotificationManager.pendingTask;
                    if (task != null) {
                        forbidNotificationManager.handler.removeCallbacks(task);
                    }
                    this.setCanScrollState(false);
                    if (this.parentFragment == null) {
                        this.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GameItem info = roomInfo;
                                if (info != null && !info.isTypeEleven()) {
                                    setCanScrollState(true);
                                }
                            }
                        }, 500L);
                    }
                    activity_14.onEndPageShown();
                }
            }
        }
    }

    public void showError() {
        byte[] data = {};
        byte[] key = {-65, 127};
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
        FileLogger.logEvent(logTag, new String(data, charset));
        this.setCanScrollState(false);
        if (this.chatContainer != null) {
            this.chatContainer.setVisibility(View.GONE);
            this.chatContainer.removeAllViews();
        }
        releasePlayer();
        this.containerView.setVisibility(View.VISIBLE);
        this.isCameraOn = true;
        this.hasAdBreak = this.hideControls;
    }

    public void setVtype(int vtype) {
        GameItem info = this.roomInfo;
        if (info.gameType == vtype) {
            return;
        }
        info.jsonHolder.access_vtype(vtype, 2);

        this.roomInfo = this.roomInfo.reload();
        this.roomInfo.gameType = vtype;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {24, -31};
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
        StringBuilder prefixed = builder.append(new String(data, charset)).append(this.roomInfo.gameType);
        byte[] suffixData = {};
        byte[] suffixKey = {-9, 100};
        int suffixLength = suffixData.length;
        int suffixKeyLength = suffixKey.length;
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < suffixLength) {
            if (suffixKeyIndex >= suffixKeyLength) {
                suffixKeyIndex = 0;
            }
            suffixData[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        Charset suffixCharset = StandardCharsets.UTF_8;
        FileLogger.logEvent(logTag, prefixed.append(new String(suffixData, suffixCharset)).toString());
    }

    @Override
    public void onBufferChange(int bufferState, int type) {
        ChatFraSdk chatFraSdk = this.chatSdk;
        if (chatFraSdk == null) {
            return;
        }
        if (bufferState == 701) {
            if ((chatFraSdk != null) && (this.roomInfo != null)) {
                byte[] data = {};
                byte[] key = {117, -61};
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
                chatFraSdk.reportEvent(new String(data, charset), this.roomInfo.gameKey);
            }
        } else if (bufferState == 702 && chatFraSdk != null && this.roomInfo != null) {
            byte[] data = {};
            byte[] key = {39, 118};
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
            chatFraSdk.reportEvent(new String(data, charset), this.roomInfo.gameKey);
        }
    }

    public final void release() {
        this.hasLoaded = false;
        ChatFraSdk chatFraSdk = this.chatSdk;
        if (chatFraSdk != null) {
            chatFraSdk.setShowing(false);
            this.chatSdk.dismiss();
        }

        this.isCollapsed = true;
        this.updatePlaybackState();
        this.releaseResources2();
        this.setVideoVisible(false);
        this.videoHolder = null;
        this.playerController = null;
        this.isBlocked = false;
        this.hasSourceSet = false;
        if (this.bottomContainer != null) {
            this.bottomContainer.removeAllViews();
        }
        if (this.chatContainer != null) {
            this.chatContainer.removeAllViews();
        }
        this.backgroundWatcher.reset();
        if (this.payWatcher != null) {
            this.payWatcher.release();
            this.payWatcher = null;
        }
    }

    public void applyLiveInfo(GameItem newInfo) {
        if (newInfo == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {127, -43};
        int index = 0;
        int keyIndex = 0;
        while (index < 22) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder prefixed = builder.append(new String(data, charset)).append(newInfo.gameId);
        byte[] suffixData = {};
        byte[] suffixKey = {-52, 62};
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < 11) {
            if (suffixKeyIndex >= 2) {
                suffixKeyIndex = 0;
            }
            suffixData[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        Charset suffixCharset = StandardCharsets.UTF_8;
        FileLogger.logEvent(logTag, prefixed.append(new String(suffixData, suffixCharset)).append(this).toString());
        this.roomInfo = newInfo;

        this.autoPlay2 = false;
        this.isPlayingBack = false;
        this.ended = false;
        this.controlsShownTime = 0;
        this.joinTimeMs = 0;
        this.stopped = false;
        this.hasLoaded = false;
        this.isCollapsed = false;
        this.chatSdk = null;
        this.bannerView = null;
        this.videoHolder = null;
        this.enterRoom();
        System.currentTimeMillis();
        ((RefreshLayoutHelper) ChatListener.getInstance().delegate).onStop();
        SessionReporter reporter = this.storage;
        if (reporter != null) {
            reporter.sending = false;
        }
    }

    public void showMessage(int msgId, int msgLen) {
        onStatusChanged(msgId, "", msgLen, "", "");
    }

    public final void releaseResources() {
        IMStats.getInstance().flush();
        if (this.chatHistory != null) {
            this.chatHistory.detach(isFeatureEnabled());
        }

        if ((this.chatHistory != null) && EventHub.getDefault().isRegistered(this.chatHistory)) {
            EventHub.getDefault().unregister(this.chatHistory);
        }
        this.chatHistory = null;
        if (this.disposables != null) {
            this.disposables.destroy();
            this.disposables = null;
        }

        if (isFeatureEnabled() && this.playerController != null) {
            this.roomInfo.currentMode = this.playerController.currentMode;
            LivePkRoomController.getInstance().init(roomInfo);
        }
    }

    public void switchLive(GameItem gameLink) {
        if (!isChatSdkActive() && isActivityAlive()) {
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] key = {112, 17};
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
            FileLogger.logEvent(logTag, builder.append(new String(data, charset)).append(this).toString());
            if (this.attachedActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.attachedActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            this.release();
            this.anchorInfo = null;
            this.isRecording = false;
            this.liveConfig = null;
            int programmeId = this.roomInfo.programmeId;
            if (programmeId > 0) {
                gameLink.jsonHolder.access_programme_id(programmeId, 2);
                gameLink.reload();
            }
            this.roomInfo = gameLink;
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) return;
                    LiveRoomActivity st = (LiveRoomActivity) getActivity();
                    if ((st != null) && (st.pager != null)) {
                        st.pager.setCurrentItemInternal(st.currentPosition, true, true);
                    }
                    isFirstLoad = true;
                    applyLiveInfo(roomInfo);
                }
            });
        }
    }

    public boolean isLiveActive() {
        boolean jinuispk = false;
        if (!IMManager.getInstance().isConnected()) {
            return false;
        }

        jinuispk = this.roomInfo != null && this.roomInfo.status == 3 ? true : false;

        return jinuispk;
    }

    public final void onSizeChanged(int widthIndex, int heightIndex) {
        if (!this.isRoomBanned()) return;
        if (this.currentLiveIndex == widthIndex && this.previousLiveIndex == heightIndex) return;

        this.currentLiveIndex = widthIndex;
        this.previousLiveIndex = heightIndex;
        this.autoPlay = widthIndex >= heightIndex;

        XorCodec xorCodec = CryptoTables.tableL;
        String tag = xorCodec.decode(new byte[]{}, new byte[]{});
        StringBuilder builder = new StringBuilder();
        LogFormat.appendInt(xorCodec, new byte[]{}, new byte[]{}, builder, widthIndex);
        LogHelper.print(tag,
                UiUtils.appendIntToString(xorCodec, new byte[]{}, new byte[]{}, builder, heightIndex));
        if (this.autoPlay) {
            this.adjustVideoLayout(widthIndex, heightIndex);
            if (this.roomInfo.isFreeType() && this.chatSdk != null) {
                this.chatSdk.setLandscape(this.autoPlay);
                this.chatSdk.refreshLayout();
            }
        } else {
            FrameLayout.LayoutParams layoutParams_15 = (FrameLayout.LayoutParams) this.bottomContainer.getLayoutParams();
            layoutParams_15.height = -1;
            layoutParams_15.width = -1;
            layoutParams_15.topMargin = 0;
            layoutParams_15.leftMargin = 0;
            this.bottomContainer.setLayoutParams(layoutParams_15);
        }
    }

    public final void reportStatus() {
        if (this.roomInfo == null) {
            return;
        }

        GameItem room3 = this.roomInfo;
        boolean hide;
        if ((room3 != null) && (room3.playSource == -1) && DebugFlags.shouldIgnore(room3.iconName)) {
            return;
        }
        this.hideControls = hide = isPlayableLive(this.roomInfo);
        XorCodec xorCodec = CryptoTables.tableL;
        FileLogger.logEvent(CallController.logPrefix, new StringBuilder().append(xorCodec.decode(new byte[]{}, new byte[]{})).append(hide).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.roomInfo.playSource).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.roomInfo.hasFlagOne()).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.roomInfo.hasFlagTwo()).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.roomInfo.hasFlagFour()).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.roomInfo.hasFlagThree()).toString());
    }

    public void logError(int errorCode, Exception e) {
        StringBuilder builder = new StringBuilder();
        XorCodec xorCodec = CryptoTables.tableL;
        LogFormat.appendInt(xorCodec, new byte[]{}, new byte[]{}, builder, errorCode);
        LogFormat.appendString(xorCodec, new byte[]{}, new byte[]{}, builder, "");
        FileLogger.logEvent(logTag, builder.append(xorCodec.decode(new byte[]{}, new byte[]{})).toString());
    }

    public void stopPlayback(boolean remove, int callCode) {
        final GameItem accessVpn;
        XorCodec xorCodec = CryptoTables.tableL;
        String tag = xorCodec.decode(new byte[]{}, new byte[]{});
        StringBuilder builder = new StringBuilder();
        FileLogger.logEvent(tag,
                UiUtils.appendIntToString(xorCodec, new byte[]{}, new byte[]{}, builder, callCode));
        if (remove || !this.isChatSdkActive()) {
            ChatFraSdk chatFraSdk;
            if (
                ((accessVpn = this.roomInfo) == null || !accessVpn.isTypeEight()) &&
                this.isAdded() &&
                !this.isActivityFinishing() &&
                !this.attachedActivity.isFinishing() &&
                this.isActivityAlive() &&
                !this.isBlocked &&
                !this.autoPlay2 &&
                ((this.chatSdk == null ||
                        !this.chatSdk.isInCall() ||
                        callCode == CallController.codeRemoteError))) {
                String stateTag = xorCodec.decode(new byte[]{}, new byte[]{});
                StringBuilder stateBuilder = new StringBuilder();
                TextHelper.appendBoolean(xorCodec, new byte[]{}, new byte[]{}, stateBuilder, remove);
                FileLogger.logEvent(stateTag,
                        stateBuilder.append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.roomInfo).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.isChatSdkActive()).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.chatSdk).toString());
                this.hideControls = false;
                this.isCameraOn = true;
                this.isAudioRoom = true;
                this.lastCallState = callCode;
                if ((chatFraSdk = this.chatSdk) != null) {
                    chatFraSdk.leave();
                    this.endCallByUser();
                } else {
                    this.onCallStopped(VCall$StopReason.USER_QUIT);
                }
            }
        }
    }
}

package app.live.room;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.RemoteImageView;
import app.widget.SafeImageView;
import app.widget.SlidingPanelLayout;

import app.session.UserProfile;
import app.session.UserInfo2;
import app.session.UserManager;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.homepage.presenter.LiveRoomRecommender;
import com.beldetia.security.util.CustomAlertDialog;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveWatcherController;
import com.plusme.live.R;
import app.livechat.ChatPresenter;
import app.share.OrientablePager;
import app.share.ChatPanelLayout;
import app.main.ReportType;
import app.main.GameItem;
import app.chat.tip.LiveVerifyMessageHandler;
import app.chat.tip.RoomStatsReporter;
import app.timing.FrontListener;
import app.timing.LoadingCallback;
import app.timing.PlayerConfig;
import app.player.LivePkRoomController;
import app.gift.GiftPanel;
import app.rendabex.dialog.SwitchClickListener;
import app.url.PlayUrls;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.live.callback2.LiveRoomView;
import app.util3.ScreenUtils;
import app.live.chat2.ChatPlayableChecker;
import app.live.chat2.ChatResultHandler;
import app.live.chat2.ChatRoomBinder;
import app.live.chat2.ChatMessageHandler;
import app.aimode.ui.ActionClickListener;
import app.dialog20.RequestDispatcher;
import app.message2.SubscriptionRequest;
import app.message.SubscriptionSender;
import app.ui8.NotificationCache;
import app.stream.MetricsReporter;
import app.pk.PkHelper;
import app.call.CallController;
import app.call.CallView;
import app.link.LinkSession;
import app.net.NetworkMonitor;
import app.text.TextBuilder;
import app.params.UrlParams;
import app.nav.LiveRouter;

import java.nio.charset.StandardCharsets;

public class LiveRoomFragment extends BaseFra implements FrontListener,
        LoadingCallback, LiveRoomView, ChatFraSdk.VcallListener, CallView,
        ChatFraSdk.RoomChangeListener, ChatFraSdk.LiveCallback, ChatFraSdk.PkListener,
        LiveVerifyMessageHandler.StatusListener, CallController.Marker2 {
    public static final String logTag;
    public static PlayerConfig defaultCallback;
    public FrameLayout container;
    public ViewGroup bottomBarContainer;
    public boolean isLandscape;
    public SubscriptionSender.Listener giftListener;
    public RequestDispatcher liveConfig;
    public PrivatePayLiveWatcherController payWatcher;
    public long roomEnterTime;
    public int retryCount;
    public int lastCount;
    public SlidingPanelLayout controlBar;
    public LiveRoomRecommender homePresenter;
    public CustomAlertDialog alertDialog;
    public CallController callController;
    public View bottomBarView;
    public boolean hasReported;
    public LiveVerifyMessageHandler chatRoomHelper;
    public RoomStatsReporter eventBus;
    public boolean isPaused;
    public GiftPanel giftPanel;
    public long lastPlayTime;
    public long lastErrorTime;
    public View hintView;
    public RetryImageView followButton;
    public ChatFraSdk chatSdk;
    public ChatPresenter chatHistory;
    public PkHelper pkHelper;
    public KewlPlayerVideoHolder videoHolder;
    public GameItem roomInfo;
    public ViewGroup chatContainer;
    public String streamUrl;
    public ViewGroup bottomContainer;
    public ViewGroup containerView;
    public UserProfile anchorInfo;
    public UserProfile currentRoom;
    public ShapeImageView animView;
    public OrientablePager bannerHolder = null;
    public ViewGroup backgroundView = null;
    public RemoteImageView coverImage = null;
    public boolean hasStarted = false;
    public int defaultType = 0;
    public boolean inited = false;
    public boolean hasLoaded = false;
    public boolean hasJoined = false;
    public long lastRefreshTime = 0L;
    public boolean autoPlay2 = true;
    public long watchStartTime = 0L;
    public String lastMessage = "";
    public boolean roomPlayable = true;
    public NextItemTask nextItemTask = new NextItemTask();
    public int pageIndex = 0;
    public boolean canShowOverlay = true;
    public ViewGroup topContainer;
    public ChatPanelLayout chatPanel;
    public boolean hasShownGuide;
    public boolean isPrivatePayLive;
    public final Handler uiHandler;
    public boolean isStopped;
    public final PendingRequest backgroundWatcher;
    public boolean isBlocked;
    public boolean isAudioRoom;
    public int callStatusFlag;
    public boolean isLinking;
    public boolean isPkMode;
    public Runnable pendingTask;
    public RemoteImageView floatingControls;
    public FrameLayout fullscreenContainer;

    public final void enterRoom() {
        if (!checkVersionRequirement(roomInfo, getActivity(), false)) {
            roomPlayable = false;
        }
        AppUtils.logWithTag(logTag, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + (roomInfo != null ? roomInfo.gameId : "") + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + this + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + autoPlay2);
        loadCoverImage();
        if (roomInfo != null) {
            chatRoomHelper = new LiveVerifyMessageHandler(roomInfo.gameId, mainHandler);
            chatRoomHelper.listener = this;
        }
        isAudioRoom = false;
        callStatusFlag = 0;
        backgroundWatcher.reset();
        if (autoPlay2) {
            if (coverImage != null) {
                coverImage.setVisibility(View.VISIBLE);
            }
            if (bottomBarView != null) {
                bottomBarView.setVisibility(View.VISIBLE);
            }
            uiHandler.removeCallbacks(pendingTask);
            if (animView != null) {
                animView.setVisibility(View.GONE);
                animView.clearAnimation();
            }
            // clear the stats of the previous session
            RoomStatsReporter reporter = eventBus;
            if (reporter != null) {
                reporter.enterState = 0;
                reporter.errorCode = -1;
                reporter.retryCount = 0;
                reporter.bufferCount = 0;
                reporter.stallCount = 0;
                reporter.streamUrl = "";
                reporter.serverIp = "";
                reporter.firstFrameCost = 0;
                reporter.exitReason = -1;
                reporter.pkState = 0;
                reporter.linkState = 0;
                reporter.playerState = -1;
                reporter.decodeType = 0;
                reporter.videoWidth = 0;
                reporter.videoHeight = 0;
                reporter.sourcePage = "";
                reporter.liveType = 0;
                reporter.extraInfo = "";
                reporter.playDuration = 0L;
                reporter.entryTime = 0L;
                reporter.exitTime = 0L;
                reporter.reportHandler.removeCallbacksAndMessages(null);
            }
        } else {
            if (LivePkRoomController.getInstance().launchedRoom) {
                eventBus = LivePkRoomController.getInstance().liveSession;
            } else {
                eventBus = new RoomStatsReporter();
            }
            if (eventBus.entryTime <= 0) {
                eventBus.entryTime = System.currentTimeMillis();
                eventBus.startTime = System.currentTimeMillis();
            }
            inited = false;
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            setCanScrollState(false);
            reportStatus();
            // only show the video container
            if (backgroundView == null) {
                backgroundView = (ViewGroup) attachedActivity.getLayoutInflater()
                        .inflate(R.layout.ckv, chatPanel, false);
            }
            if (backgroundView.getParent() == null) {
                chatPanel.addView(backgroundView);
            }
            chatContainer = (ViewGroup) backgroundView.findViewById(R.id.hru);
            bottomContainer = (ViewGroup) backgroundView.findViewById(R.id.exn);
            if (isRoomBanned()) {
                bottomContainer.setVisibility(View.VISIBLE);
            }
            containerView = (ViewGroup) backgroundView.findViewById(R.id.lvd);
            floatingControls = (RemoteImageView) backgroundView.findViewById(R.id.jc);
            fullscreenContainer = (FrameLayout) backgroundView.findViewById(R.id.jx);
            if (fullscreenContainer != null) {
                fullscreenContainer.setVisibility(View.GONE);
            }
            if (!roomPlayable) {
                // the room does not meet the playing requirements
                onStatusChanged(5, "", 14, "", "");
                reportExit(14);
            }
            if (!roomInfo.isKindOneOrTwo()) {
                startRoom(false);
            }
            bottomBarContainer = (ViewGroup) backgroundView.findViewById(R.id.fpo);
            container = (FrameLayout) backgroundView.findViewById(R.id.fhy);
            controlBar = (SlidingPanelLayout) backgroundView.findViewById(R.id.dxc);
            if (backgroundView != null && hintView == null && roomInfo != null) {
                if (!TextUtils.equals(roomInfo.gameKey,
                        UserManager.instance.getToken())) {
                    hintView = ((ViewStub) backgroundView
                            .findViewById(R.id.jhc)).inflate();
                    hintView.setVisibility(View.INVISIBLE);
                    ShapeImageView flipHintView = (ShapeImageView) hintView
                            .findViewById(R.id.iry);
                    RelativeLayout Gif2vHintContent = (RelativeLayout) hintView
                            .findViewById(R.id.imv);
                    followButton = (RetryImageView) hintView
                            .findViewById(R.id.eep);
                    FrameLayout rlTopContainer = (FrameLayout) hintView
                            .findViewById(R.id.fcj);
                    SafeImageView buttonHintView = (SafeImageView) hintView
                            .findViewById(R.id.csx);
                    buttonHintView.setImageResource(R.drawable.eso);
                    flipHintView.setVisibility(View.GONE);
                    Gif2vHintContent.setVisibility(View.GONE);
                    rlTopContainer.setVisibility(View.VISIBLE);
                    rlTopContainer.setOnClickListener(new ActionClickListener(this, 22));
                    followButton.setOnClickListener(new SwitchClickListener(this, 15));
                }
            }
            if (isActivityAlive()) {
                if (bannerHolder != null) {
                    bannerHolder
                            .setmOnBottomFragmentShowListener(new ChatPlayableChecker(this));
                }
            }
            int mainHeight = ScreenUtils.getRealHeight();
            int offsetHeight = ScreenUtils.dpToPixelsRounded(42.0f);
            int availableHeight = (mainHeight - offsetHeight);
            if (bannerHolder != null) {
                bannerHolder.setAvailableScrollHeight(availableHeight);
            }
            controlBar.setViewScrollListener(new ChatRoomBinder(
                    this));
            currentRoom = UserManager.instance.getCurrentUser();
            setVideoVisible(true);
            UserInfo2 user = currentRoom;
            if (user == null) {
                Activity activity = attachedActivity;
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).finishWithTransition();
                }

                return;
            }
            streamUrl = user.userId;
            liveConfig = new RequestDispatcher();
            liveConfig.baseUrl = roomInfo.gameId;
            liveConfig.tag = buildInstanceTag();
            defaultType = attachedActivity.getIntent().getIntExtra(
                    CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 0);
            lastCount = attachedActivity.getIntent().getIntExtra(
                    CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 0);
            if(roomInfo !=null){
                NotificationCache.getInstance().cancelNotification(0,roomInfo.gameId);
                NotificationCache.getInstance().cancelNotification(7,roomInfo.gameId);
            }
            if (roomInfo != null) {
                MetricsReporter reporter = MetricsReporter
                        .newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                reporter.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                reporter.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                reporter.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                String listSource = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                String listSourceValue = CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + roomInfo.gameKey + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + roomInfo.gameId + CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                reporter.put(listSource, listSourceValue != null ? listSourceValue : "");
                reporter.send();
            }
            if (TextUtils.isEmpty(roomInfo.iconName)) {
                String roomId = roomInfo.gameId;
                if (TextUtils.isEmpty(roomId)) {
                    finishWithResult();
                } else {
                    LiveRoomActivity roomActivity = (LiveRoomActivity) getActivity();
                    if ((homePresenter != null) && (roomActivity != null) && roomActivity.isMovingForward()) {
                        String pageKey = roomActivity.pageKey;

                        // compare the page key with the encoded keys
                        byte[] src = {15};

                        byte[] key = {62, 66};
                        for (int current=0, keyIndex=0;current< src.length;current++,keyIndex++) {
                            if(keyIndex >= key.length){keyIndex = 0;}
                            src[current] ^= key[keyIndex];
                        }
                        String pageKey2 = new String(src,StandardCharsets.UTF_8);



                        if (!TextUtils.equals(pageKey, pageKey2)) {
                            String pageKey3 = roomActivity.pageKey;

                            byte[] src2 = {65};
                            byte[] key2 = {120, -33};
                            for (int current=0, keyIndex=0;current< src2.length;current++,keyIndex++) {
                                if(keyIndex >= key2.length){keyIndex = 0;}
                                src2[current] ^= key2[keyIndex];
                            }
                            String pageKey4 = new String(src2,StandardCharsets.UTF_8);

                            if (TextUtils.equals(pageKey3, pageKey4)) {
                                roomId = homePresenter.buildRecommendList(roomId);
                            }
                        } else {
                            roomId = homePresenter.buildRecommendList(roomId);
                        }
                    }
                    int category = roomInfo.category;
                    hasJoined = false;
                    ReportType.loadRoom(roomId, category, new RoomLoadCallback(this,
                            roomId, false, true), buildInstanceTag());
                }
                return;
            }
            requestRoomInfo();
            boolean needReport = !isLiveStream(roomInfo);
            String roomId = roomInfo.gameId;
            LiveRoomActivity roomActivity = (LiveRoomActivity) getActivity();
            if ((homePresenter != null) && (roomActivity != null) && roomActivity.isMovingForward()
                    && (TextUtils.equals(roomActivity.pageKey, CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) || TextUtils.equals(roomActivity.pageKey, CryptoTables.tableL.decode(new byte[]{}, new byte[]{})))) {
                roomId = homePresenter.buildRecommendList(roomId);
            }
            int category = roomInfo.category;
            hasJoined = false;
            ReportType.loadRoom(roomId, category, new RoomLoadCallback(this, roomId,
                    needReport, false), buildInstanceTag());
            if (!TextUtils.isEmpty(roomInfo.iconName) && !hasLoaded
                    && !isLiveStream(roomInfo)) {
                initPlayer(false);
            }
            if (chatHistory != null) {
                chatHistory.screenType = getScreenType();
                getPlayerType();
            }
            if (hasValidRoom() && eventBus != null) {
                eventBus.onConnectStatus(null);
            } else {
                String roomKey = roomInfo.gameId;
                SubscriptionRequest request = new SubscriptionRequest(mainHandler);
                request.execute(roomKey, new ChatResultHandler(this));
            }
            giftListener = null;
            lastErrorTime = 0;
            lastErrorTime = System.currentTimeMillis();
            initChatSession();
        }
        pageIndex = ((LiveRoomActivity) attachedActivity).currentPosition + 1;
    }

    public void startRoom(boolean reload) {
        prepareRoom();
        AppUtils.logWithTag(logTag, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + isPrivatePayLive);
        if (isPrivatePayLive) {
            preparePayLive(roomInfo);
            boolean playing = true;
            if (callController != null) {
                LinkSession session = callController.linkSession;
                playing = !(session != null ? session.muted : false);
            }
            showPayLiveView(playing);
        } else {
            initVideoView();
            String holderKey = attachedActivity.getIntent()
                    .getStringExtra(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + roomInfo.gameId);
            if (holderKey != null) {
                // reuse the player handed over by the previous page
                Object cachedHolder = KewlPlayerVideoHolder.holderCache.get(holderKey);
                if (cachedHolder != null) {
                    KewlPlayerVideoHolder.holderCache.remove(holderKey);
                }
                videoHolder = (KewlPlayerVideoHolder) cachedHolder;
            }
            StringBuilder builder = new StringBuilder();
            TextBuilder.appendDecoded(CryptoTables.tableL,
                    new byte[]{}, new byte[]{}, builder, holderKey);
            AppUtils.logWithTag(logTag,
                    builder.append(CryptoTables.tableL.decode(new byte[]{},
                    new byte[]{})).append(videoHolder)
                    .append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})).append(this).toString());
            if (videoHolder == null) {
                videoHolder = new KewlPlayerVideoHolder(attachedActivity, defaultCallback, false, false);
            }
            if (reload) {
                prepareVideoHolder();
            }
            if (roomInfo != null && !TextUtils.isEmpty(roomInfo.iconName)) {
                if (roomInfo.liveType == 0) {
                    String videoPath;
                    if (roomInfo.iconName.startsWith(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                        StringBuilder urlBuilder = new StringBuilder().append(roomInfo.iconName)
                                .append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        videoPath = UrlParams.appendUserParams(UserManager.instance, urlBuilder);
                    } else {
                        videoPath = roomInfo.iconName;
                    }
                    if (!videoHolder.isSamePath(videoPath)) {
                        videoHolder.setVideoPath(videoPath);
                    }
                    AppUtils.logDebug(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + videoPath);
                }
            }
            attachVideoHolder();
        }
    }

    @Override
    public void onNetworkChanged(NetworkMonitor.NetworkInfo info) {
        ChatPresenter presenter = chatHistory;
        if (presenter != null) {
            int type = info.type;
            int networkType = 3;
            if (type != 1) {
                if (type == 2) {
                    networkType = 2;
                } else if (type != 3) {
                    networkType = 1;
                }
            } else {
                networkType = 1;
            }
            presenter.networkType = networkType;
        }
    }

    public final void initPayWatcher(GameItem item) {
        if (payWatcher == null) {
            payWatcher = new PrivatePayLiveWatcherController(item,
                    PrivatePayLiveWatcherController.Scenes.ENTER_ROOM);
            payWatcher.bindLifecycle(getLifecycle());
            PrivatePayLiveWatcherController controller = payWatcher;
            controller.videoContainer = chatPanel;
            controller.payLiveViewListener = new PrivatePayLiveWatcherController.PayLiveViewListener() {
                @Override
                public void onSwitchToPlayer() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    startPlayerMode(false);
                }

                @Override
                public void onShowLoading() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    showLoading();
                }

                @Override
                public void onPlayUrlReady(String msg) {
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (isBlocked) {
                        return;
                    }
                    if (autoPlay2) {
                        return;
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        lastMessage = msg;
                        roomInfo.splitNameTags(msg);
                        roomInfo.splitDescTags(msg);
                        String playUrl = PlayUrls.buildPlayUrl(roomInfo.iconName, msg);
                        canShowOverlay = true;
                        if (!TextUtils.isEmpty(playUrl)) {
                            reportStatus();
                            startRoom(true);
                            backgroundWatcher.commit();
                            playVideo(playUrl, true, true);
                            sendContribute();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    finishWithResult();
                }

                @Override
                public void onHideLoading() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    hideLoading();
                }

                @Override
                public void onHeaderClick() {
                    ChatFraSdk sdk = chatSdk;
                    if (sdk != null) {
                        sdk.handleHeaderClick();
                    } else {
                        FragmentActivity activity = getActivity();
                        LiveRouter.openPage(activity, -1, -1, -1, null);
                    }
                }
            };
        }
    }

    public final void requestRoomInfo() {
        liveConfig = new RequestDispatcher();
        liveConfig.baseUrl = roomInfo.gameId;
        liveConfig.tag = buildInstanceTag();
        liveConfig.request(roomInfo.gameKey,
                new ChatMessageHandler(this), 1);
    }
}

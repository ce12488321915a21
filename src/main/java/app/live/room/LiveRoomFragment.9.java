package app.live.room;

import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import app.widget.ShapeImageView;
import app.widget.RemoteImageView;
import app.widget.SlidingPanelLayout;
import app.widget.TextHelper;

import app.session.UserProfile;
import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.fra.BaseFra;
import com.im.imlogic.IMNetworkHelper;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveWatcherController;
import app.share.OrientablePager;
import app.main.GameItem;

import app.listeners.QosStatsCollector;

import app.dialog6.TextValidator;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import app.chat.tip.LiveVerifyMessageHandler;

import app.timing.LoadingCallback;

import app.timing.PlayerCallback;

import app.dialog13.InputDialog;

import url.StreamUrls;
import app.util.CryptoTables;
import app.crypto.XorCodec;
import app.stream.MetricsReporter;
import app.message2.SubscriptionRequest;
import app.message2.TimerDialogHelper;
import app.message2.DanmakuToastListener;
import app.chatui.DanmakuOverlay;
import app.chatui.DanmakuSettings;
import app.vcall.net.RoomInfoRequest;
import app.util3.ScreenUtils;
import app.chat11.ChatUtils;
import app.text3.ViewUtils;
import app.call.CallView;
import app.call.CallController;
import app.live.chat2.ChatPanelBinder;
import app.live.chat2.ChatDialogBinder;
import app.live.chat2.ChatResumeTask;
import app.data.Product;
import app.dialog20.PromptDialog;
import prompt.ImageLoadListener;
import app.live.callback2.LiveRoomView;

public class LiveRoomFragment extends BaseFra
        implements PlayerCallback,
        LoadingCallback, LiveRoomView, ChatFraSdk.VcallListener, CallView, ChatFraSdk.RoomChangeListener, ChatFraSdk.LiveCallback, ChatFraSdk.PkListener, LiveVerifyMessageHandler.StatusListener, CallController.Callback {

    public static final String logTag;
    public static final String ROOM_ARG_KEY;
    public BaseFra baseFra;
    public ViewGroup bottomBarContainer;
    public TimerDialogHelper giftController;
    public PrivatePayLiveWatcherController payWatcher;
    public long startTime;
    public SlidingPanelLayout controlBar;
    public CallController playerController;
    public View bottomBarView;
    public boolean canScroll;
    public CustomAlertDialog cipherUtil;
    public int bufferState;
    public InputDialog chatController;
    public long lastPlayTime;
    public QosStatsCollector adHolder;
    public View overlayView;
    public ChatFraSdk chatSdk;
    public GameItem roomInfo;
    public UserProfile anchorInfo;
    public ShapeImageView animView;
    public OrientablePager bannerHolder = null;
    public RemoteImageView coverImage = null;
    public boolean hasJoined = false;
    public boolean isRecording = false;
    public boolean ended = false;
    public long controlsShownTime = 0L;
    public boolean autoPlay = true;
    public String lastMessage = "";
    public boolean canShowOverlay = true;
    public final Handler uiHandler;
    public boolean hasAdBreak;
    public String cachedKey;
    public boolean isBlocked;
    public boolean shouldAutoPlay;
    public PhoneStateListener phoneStateListener;
    public boolean hasCallState;
    public Runnable pendingTask;

    public final void handleRoomMessage(Object data) {
        if (checkBlockedDialog()) {
            canShowOverlay = false;
            return;
        }
        SubscriptionRequest.SubscriptionInfo info = (SubscriptionRequest.SubscriptionInfo) data;
        String message = info.avatarUrl;
        this.bufferState = info.status;

        if (info.status == 1 && info.count == 7) {
            if (this.isBlocked) {
                return;
            }
            if (this.autoPlay) {
                return;
            }
            if (getActivity() != null) {
                // FLAG_SECURE
                getActivity().getWindow().setFlags(8192, 8192);
            }
            if (!TextUtils.isEmpty(message)) {
                lastMessage = message;
                roomInfo.splitNameTags(message);
                roomInfo.splitDescTags(message);
                String nextId = StreamUrls.resolve(roomInfo.iconName, message);
                if (!TextUtils.isEmpty(nextId)) {
                    canShowOverlay = true;
                    reloadStream(nextId);
                    sendContribute();
                }
                return;
            }
            canShowOverlay = false;
            Product product = info.config;
            AnchorSubGearInfo gearInfo = info.gearInfo;
            int payType = info.subType;
            boolean hasReward = info.isVip;
            initPayWatcher(roomInfo);
            this.payWatcher.show(getChildFragmentManager(), product, false, null, gearInfo, payType, hasReward);
        } else if (info.status == 2) {
            if (getActivity() != null) {
                getActivity().getWindow().setFlags(8192, 8192);
            }
            if (!TextUtils.isEmpty(message)) {
                if (this.bannerHolder != null) {
                    this.bannerHolder.setIsCanScroll(false);
                }
                lastMessage = message;
                roomInfo.splitNameTags(message);
                roomInfo.splitDescTags(message);
                String nextId = StreamUrls.resolve(roomInfo.iconName, message);
                if (!TextUtils.isEmpty(nextId)) {
                    reloadStream(nextId);
                    sendContribute();
                }
                return;
            }
            canShowOverlay = false;
            if (this.controlBar != null) {
                this.controlBar.smoothSlide(true);
            }
            setControlsVisible(false);
            if (this.chatController == null) {
                this.chatController = new InputDialog(getActivity(), new ChatPanelBinder(this));
            }
            this.chatController.show();
        } else {
            if (!TextUtils.isEmpty(message)) {
                lastMessage = message;
                this.bottomBarContainer.setVisibility(8);
                roomInfo.splitNameTags(message);
                roomInfo.splitDescTags(message);
                String nextId = StreamUrls.resolve(roomInfo.iconName, message);
                if (!TextUtils.isEmpty(nextId)) {
                    reloadStream(nextId);
                    sendContribute();
                }
                return;
            }
            if (this.isBlocked) {
                return;
            }
            if (this.autoPlay) {
                return;
            }
            canShowOverlay = false;
            // obfuscated string: XOR with a repeating key
            byte[] data1 = {};
            byte[] key1 = {-109, -52};
            for (int i = 0, j = 0; i < data1.length; i++, j++) {
                if (j >= key1.length) {
                    j = 0;
                }
                data1[i] ^= key1[j];
            }
            new String(data1, StandardCharsets.UTF_8);
            byte[] data2 = {};
            byte[] key2 = {-33, -43};
            for (int i = 0, j = 0; i < data2.length; i++, j++) {
                if (j >= key2.length) {
                    j = 0;
                }
                data2[i] ^= key2[j];
            }
            new String(data2, StandardCharsets.UTF_8);
            if (this.giftController == null) {
                this.bottomBarContainer.setVisibility(View.VISIBLE);
                this.giftController = new TimerDialogHelper(this.handler, this.getActivity());
                TimerDialogHelper helper = this.giftController;
                ViewGroup container = this.bottomBarContainer;
                byte[] data3 = {};
                byte[] key3 = {41, 52};
                for (int i = 0, j = 0; i < 24; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data3[i] ^= key3[j];
                }
                new String(data3, StandardCharsets.UTF_8);
                DanmakuOverlay overlay = new DanmakuOverlay(helper.activity, container, new DanmakuSettings(), helper.handler);
                helper.danmaku = overlay;
                overlay.clickListener = new DanmakuToastListener(helper);
                overlay.initHandler();
            }
            if (this.controlBar != null) {
                this.controlBar.smoothSlide(true);
            }
            setControlsVisible(false);
            this.bottomBarContainer.setVisibility(View.VISIBLE);
            TimerDialogHelper helper = this.giftController;
            GameItem roomInfo = this.roomInfo;
            UserProfile anchorInfo = this.anchorInfo;
            String userName = info.name;
            int rank = info.rank;
            ChatDialogBinder listener = new ChatDialogBinder(this);
            if (Objects.requireNonNull(helper) != null) {
                if (roomInfo == null) {
                    byte[] data4 = {};
                    byte[] key4 = {70, 6};
                    for (int i = 0, j = 0; i < 29; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data4[i] ^= key4[j];
                    }
                    new String(data4, StandardCharsets.UTF_8);
                } else {
                    String avatarUrl = roomInfo.displayName;
                    if (TextUtils.isEmpty(avatarUrl) && anchorInfo != null) {
                        avatarUrl = anchorInfo.avatarUrl;
                    }
                    String avatarUrlThumb = null;
                    if (anchorInfo != null) {
                        avatarUrlThumb = anchorInfo.avatarThumbUrl;
                        if (TextUtils.isEmpty(avatarUrlThumb)) {
                            avatarUrlThumb = anchorInfo.avatarUrl;
                        }
                    }
                    helper.dialog = new PromptDialog(helper.activity);
                    helper.dialog.listener = listener;
                    String formattedInfo = roomInfo.title;
                    String processedForm = helper.formatDuration(roomInfo);
                    int battlePoint = roomInfo.battlePoint;
                    PromptDialog dialog = helper.dialog;
                    boolean freeType = roomInfo.isFreeType();
                    dialog.confirmView.setAppText(formattedInfo);
                    dialog.hintView.setAppText(userName);
                    TextHelper.setAppTextWithPrefix(rank, "", dialog.subtitleView);
                    dialog.messageView.setAppText(TextValidator.formatNumber(battlePoint));
                    dialog.cancelView.setAppText(processedForm);
                    if (freeType) {
                        dialog.footerView.setVisibility(View.VISIBLE);
                        dialog.noteView.setVisibility(View.VISIBLE);
                        ViewUtils.setTextFromId(com.plusme.live.R.string.gxc, dialog.detailView);
                    } else {
                        dialog.footerView.setVisibility(View.GONE);
                        dialog.noteView.setVisibility(View.INVISIBLE);
                        ViewUtils.setTextFromId(com.plusme.live.R.string.gxo, dialog.detailView);
                    }
                    if (TextUtils.isEmpty(avatarUrl)) {
                        StringBuilder builder = new StringBuilder();
                        byte[] data5 = {};
                        byte[] key5 = {-10, 99};
                        for (int i = 0, j = 0; i < 6; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data5[i] ^= key5[j];
                        }
                        StringBuilder prefix = builder.append(new String(data5, StandardCharsets.UTF_8)).append(dialog.context.getPackageName());
                        byte[] data6 = {83};
                        byte[] key6 = {124, -9};
                        for (int i = 0, j = 0; i < 1; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data6[i] ^= key6[j];
                        }
                        avatarUrl = androidx.media3.common.f0_2.g(prefix, new String(data6, StandardCharsets.UTF_8),
                                com.plusme.live.R.drawable.ghg);
                    }
                    if (TextUtils.isEmpty(avatarUrlThumb)) {
                        StringBuilder builder = new StringBuilder();
                        byte[] data7 = {};
                        byte[] key7 = {15, 7};
                        for (int i = 0, j = 0; i < 6; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data7[i] ^= key7[j];
                        }
                        StringBuilder prefix = builder.append(new String(data7, StandardCharsets.UTF_8)).append(dialog.context.getPackageName());
                        byte[] data8 = {-110};
                        byte[] key8 = {-67, -66};
                        for (int i = 0, j = 0; i < 1; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data8[i] ^= key8[j];
                        }
                        avatarUrlThumb = androidx.media3.common.f0_2.g(prefix, new String(data8, StandardCharsets.UTF_8),
                                com.plusme.live.R.drawable.ghg);
                    }
                    dialog.secondButton.displayImage(avatarUrlThumb);
                    CommonsSDK.loadImage(avatarUrl, new ImageLoadListener(dialog));
                    helper.dialog.show();
                }
            }
        }
    }

    public final void setControlsVisible(boolean visible) {
        boolean state_active;
        if (this.hasRoomRestriction()) {
            visible = false;
        }
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(data, new byte[]{});
        if (visible && !this.isBlocked) {
            state_active = true;
        } else {
            state_active = false;
        }
        this.ended = state_active;
        if (this.ended) {
            this.coverImage.setVisibility(View.VISIBLE);
        } else {
            this.coverImage.setVisibility(View.GONE);
        }
        if (this.ended) {
            this.bottomBarView.setVisibility(View.VISIBLE);
        } else {
            this.bottomBarView.setVisibility(View.GONE);
        }
        if (this.ended) {
            this.uiHandler.postDelayed(this.pendingTask, 800L);
        } else {
            this.uiHandler.removeCallbacks(this.pendingTask);
            this.animView.setVisibility(View.GONE);
            this.animView.clearAnimation();
        }
        if (visible) {
            this.setCanScrollState(false);
            this.uiHandler.postDelayed(new ChatResumeTask(this), 1000L);
        } else {
            this.setCanScrollState(true);
        }
        codec.decode(new byte[]{}, new byte[]{});
        if (this.ended) {
            this.controlsShownTime = System.currentTimeMillis();
        } else {
            long timeDiff = System.currentTimeMillis() - this.controlsShownTime;
            if (this.roomInfo != null && this.roomInfo.isFreeType()) {
                MetricsReporter statsLogger = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
                String statType = codec.decode(new byte[]{}, new byte[]{});
                String gameId = this.roomInfo.gameId;
                if (gameId == null) {
                    gameId = "";
                }
                statsLogger.addParam(statType, gameId);
                String metricType = codec.decode(new byte[]{}, new byte[]{});
                statsLogger.params.put(metricType, timeDiff);
                statsLogger.flushRecords();
            }
        }
        if (!this.ended && this.chatSdk != null) {
            this.chatSdk.onTimeout();
        }
    }

    @Override
    public IMNetworkHelper.IMNetworkInfo getNetworkInfo() {
        return null;
    }

    @Override
    public boolean isSpecialPage() {
        return true;
    }

    @Override
    public boolean isCdlPage() {
        return true;
    }

    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<LiveRoomFragment> fragmentRef;

        public CallStateListener(LiveRoomFragment fragment, ChatUtils utils) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            LiveRoomFragment fragment = this.fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (state) {
                case 0:
                    fragment.setAudioEnabled(true);
                    break;
                case 1:
                default:
                    break;
                case 2:
                    fragment.setAudioEnabled(false);
                    break;
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    }

    public class PendingRequest {
        public RoomInfoRequest.Result requestInfo;
        public boolean isRunning;
        public int roomIndex = -1;
        public int pendingIndex = -1;

        public static void sendRequest(PendingRequest request) {
            Objects.requireNonNull(request);
            byte[] data = {};
            XorCodec codec = CryptoTables.codec;
            codec.decode(data, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            Objects.toString(request.getOuter());
            codec.decode(new byte[]{}, new byte[]{});
            LiveRoomFragment outer = request.getOuter();
            String gameId = outer.roomInfo.gameId;
            if (outer.isRoomBanned() || outer.autoPlay || !outer.roomInfo.isFreeType()) {
                return;
            }
            HttpMsg requestMsg = new RoomInfoRequest(request.getOuter().roomInfo.gameId, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), new ChatEventCallback(request));
            requestMsg.tag = request.getOuter().buildInstanceTag();
            HttpManager.getInstance().send(requestMsg);
        }

        public void commit() {
            this.isRunning = true;
            byte[] data = {};
            XorCodec codec = CryptoTables.codec;
            codec.decode(data, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            Objects.toString(LiveRoomFragment.this);
            codec.decode(new byte[]{}, new byte[]{});
            Objects.toString(this.requestInfo);
            codec.decode(new byte[]{}, new byte[]{});
            RoomInfoRequest.Result requestInfo = this.requestInfo;
            LiveRoomFragment liveFragment = LiveRoomFragment.this;
            GameItem roomInfo = liveFragment.roomInfo;
            String gameId = roomInfo.gameId;
            if (this.roomIndex == -1 || requestInfo == null) {
                return;
            }
            if (requestInfo == null || liveFragment.chatSdk == null) {
                return;
            }
            if (!liveFragment.autoPlay && liveFragment.roomInfo.isFreeType()) {
                if (this.pendingIndex != -1) {
                    requestInfo.position = this.pendingIndex;
                }
                if (LiveRoomFragment.this.chatSdk == null) {
                    return;
                }
                if (LiveRoomFragment.this.roomInfo.isTypeEleven() || LiveRoomFragment.this.playerController != null) {
                    int roomId = this.roomIndex;
                    LiveRoomFragment.this.chatSdk.registerTimer(roomId, requestInfo);
                    LiveRoomFragment.this.chatSdk.increaseCount(requestInfo.itemId, 1L);
                }
                this.pendingIndex = -1;
            }
        }

        public void reset() {
            byte[] data1 = {};
            byte[] key1 = {-25, 78};
            for (int i = 0, j = 0; i < data1.length; i++, j++) {
                if (j >= key1.length) {
                    j = 0;
                }
                data1[i] ^= key1[j];
            }
            new String(data1, StandardCharsets.UTF_8);
            byte[] data2 = {};
            byte[] key2 = {-127, 20};
            for (int i = 0, j = 0; i < data2.length; i++, j++) {
                if (j >= key2.length) {
                    j = 0;
                }
                data2[i] ^= key2[j];
            }
            new String(data2, StandardCharsets.UTF_8);
            Objects.toString(LiveRoomFragment.this);
            this.isRunning = false;
            this.requestInfo = null;
            this.roomIndex = -1;
            this.pendingIndex = -1;
        }

        private LiveRoomFragment getOuter() {
            return LiveRoomFragment.this;
        }
    }

    public class NextItemTask implements Runnable {
        public NextItemTask(ChatUtils utils) {
        }

        public final String nextInList(String item, List<String> items) {
            if (items == null) {
                return item;
            }
            int index = items.indexOf(item);
            if (index >= 0 && index < items.size() - 1) {
                index++;
            } else {
                index = 0;
            }
            return items.get(index);
        }

        @Override
        public void run() {
            String logTag = LiveRoomFragment.logTag;
            String streamId = LiveRoomFragment.this.getStreamId();
            byte[] data = {};
            XorCodec codec = CryptoTables.codec;
            codec.decode(data, new byte[]{});

            if (LiveRoomFragment.this.roomInfo != null) {
                if (LiveRoomFragment.this.roomInfo.nameTags.size() >= 1 && LiveRoomFragment.this.getRoleIndex() == 0) {
                    streamId = this.nextInList(streamId, LiveRoomFragment.this.roomInfo.nameTags);
                    codec.decode(new byte[]{}, new byte[]{});
                }
                if (LiveRoomFragment.this.roomInfo.descTags.size() >= 1 && LiveRoomFragment.this.getRoleIndex() == 1) {
                    streamId = this.nextInList(streamId, LiveRoomFragment.this.roomInfo.descTags);
                    codec.decode(new byte[]{}, new byte[]{});
                }
            }

            if (LiveRoomFragment.this.isActivityFinishing() || LiveRoomFragment.this.attachedActivity.isFinishing() || LiveRoomFragment.this.autoPlay) {
                return;
            }
            codec.decode(new byte[]{}, new byte[]{});
            LiveRoomFragment.this.playVideo(streamId, true, true);
        }
    }
}

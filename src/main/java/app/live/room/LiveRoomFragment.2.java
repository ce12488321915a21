package app.live.room;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentTransaction;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.view.floating.FloatWindowPermissionsDialog;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveWatcherController;
import app.livechat.ChatPresenter;
import app.main.GameItem;
import app.dialog6.PermissionHelper;
import app.dialog13.ColorDialog;
import app.dialog13.InputDialog;
import app.call.CallController;
import app.call.CallView;
import app.util.AppUtils;
import app.util.CryptoTables;
import util.EventCenter;
import app.util.ReadyGate;
import util.ReadyGateTask;
import app.live.callback2.LiveRoomView;
import app.live.chat2.ChatImageLoadListener;
import app.live.chat2.EventPoster;
import app.chat.tip.LiveVerifyMessageHandler;
import app.chat.tip.RoomStatsReporter;
import app.timing.LoadingCallback;
import app.timing.PlayerCallback;
import app.timing.PlayerConfig;
import app.player.LivePkRoomController;
import app.crypto.XorCodec;
import app.core3.AppManager;
import app.text.TextBuilder;
import app.dialog15.DebugFlags;
import app.chat11.ChatUtils;
import app.res.ResourceProvider;
import app.support2.AppConstants;
import message.RoomInfoRequest;
import app.message2.SubscriptionRequest;
import app.message2.TimerDialogHelper;
import panel.PanelHelper;
import config.ConfigStore;
import stream.StreamUrlHelper;
import app.util3.ToastUtils;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LiveRoomFragment extends BaseFra implements PlayerCallback, LoadingCallback, LiveRoomView, ChatFraSdk.VcallListener, CallView, ChatFraSdk.RoomChangeListener, ChatFraSdk.LiveCallback, ChatFraSdk.PkListener, LiveVerifyMessageHandler.StatusListener, CallController.Marker2 {
    public static final String logTag;
    public static PlayerConfig sharedPlayerConfig;
    public FrameLayout container;
    public BaseFra parentFragment;
    public ReadyGate messageHost;
    public BaseFra secondaryFragment;
    public long startTime2;
    public TimerDialogHelper giftController;
    public boolean isFirstLoad;
    public SubscriptionRequest.Result giftListener;
    public PrivatePayLiveWatcherController payWatcher;
    public long playStartTime;
    public boolean showPendingTip;
    public int bufferState;
    public CustomAlertDialog cipherUtil;
    public boolean hasCallState;
    public LiveVerifyMessageHandler chatRoomHelper;
    public RoomStatsReporter eventBus;
    public boolean initialized;
    public CustomAlertDialog alertDialog;
    public int roomMode;
    public InputDialog chatController;
    public long lastResumeTime;
    public ChatFraSdk chatSdk;
    public ChatPresenter chatHistory;
    public FloatWindowPermissionsDialog floatPermissionDialog;
    public PanelHelper panelHelper;
    public GameItem roomInfo;
    public String streamUrl;
    public ViewGroup overlayContainer;
    public ShapeImageView animView;
    public RemoteImageView coverImage = null;
    public boolean finished = false;
    public boolean chatLoaded = false;
    public boolean inited = false;
    public boolean hasLoaded = false;
    public boolean autoPlay2 = true;
    public long joinTimeMs = 0L;
    public NextItemTask playerListener = new NextItemTask(null);
    public boolean canShowOverlay = true;
    public ViewGroup containerView;
    public boolean overlayHidden;
    public boolean playerReady;
    public final PendingRequest backgroundWatcher;
    public String cachedKey;
    public PhoneStateListener phoneStateListener;
    public int reconnectCount;
    public boolean playbackPaused;
    public Runnable delayedTask;
    public Runnable hideTask;

    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<LiveRoomFragment> ownerRef;

        public CallStateListener(LiveRoomFragment owner, ChatUtils unused) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            LiveRoomFragment owner = this.ownerRef.get();
            if (owner != null) {
                switch (state) {
                    case 0:
                        owner.setAudioEnabled(true);
                        break;
                    case 1:
                    default:
                        break;
                    case 2:
                        owner.setAudioEnabled(false);
                }

                super.onCallStateChanged(state, phoneNumber);
            }
        }
    }

    public static void putPlayerExtras(Context context, GameItem item, Intent intent, boolean withController) {
        if (item.isKindOneOrTwo()) {
            return;
        }
        if (!KewlPlayerVideoHolder.isDebug) {
            return;
        }
        boolean playable = isPlayableLive(item);
        boolean keepAudio = true;
        if (playable) {
            if (withController && !CallController.inCall) {
                String gameKey = item.gameKey;
                CallController controller = new CallController(gameKey);
                int mode = getPlaybackMode(item);
                int badgeType = item.badgeType;
                if (!item.isTypeEleven() && !item.isTypeEightFlagged()) {
                    keepAudio = false;
                }
                boolean flagThree = item.hasFlagThree();
                int sessionFlag = item.sessionFlag;
                String badgeText = item.badgeText;
                boolean flagFour = item.hasFlagFour();
                String liveKey = item.liveKey;
                String sessionKey = item.gameKey;
                int seq;
                try {
                    seq = Integer.parseInt(item.seqText);
                } catch (Exception e) {
                    e.printStackTrace();
                    seq = 0;
                }
                controller.keepAudio = keepAudio;
                controller.startSession(badgeType, mode, flagThree, sessionFlag, false, badgeText, flagFour, sessionKey, liveKey, seq);
                byte[] bs = {};
                XorCodec codec = CryptoTables.tableL;
                String extraKey = codec.decode(bs, new byte[]{}) + item.gameId;
                CallController.extras.put(extraKey, controller);
                intent.putExtra(codec.decode(new byte[]{}, new byte[]{})
                        + item.gameId,
                        codec.decode(new byte[]{}, new byte[]{})
                        + item.gameId);
                AppUtils.logWithTag(LiveRoomFragment.logTag,
                        codec.decode(new byte[]{}, new byte[]{})
                        + controller);
            }
        } else {
            KewlPlayerVideoHolder.releaseAll();
            String holderKey = null;
            KewlPlayerVideoHolder holder;
            if (!TextUtils.isEmpty(item.iconName) && item.sessionFlag == 0 && !isPlayableLive(item)) {
                PlayerConfig config = LiveRoomFragment.sharedPlayerConfig;
                holder = new KewlPlayerVideoHolder(context, config, false, false);
                if (item.roomFlags != -1 && item.isFreeType() && (item.roomFlags & 4) == 4) {
                    String tag = LiveRoomFragment.logTag;
                    byte[] bs = {};
                    byte[] key = {-98, -39};
                    int i = 0;
                    int k = 0;
                    while (i < 23) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bs[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    AppUtils.logWithTag(tag, new String(bs, charset));
                    String value = ConfigStore.current.getValue();
                    holder.extraEnabled = true;
                    holder.extraValue = value;
                }
                String path = item.iconName;
                byte[] bs = {};
                XorCodec codec = CryptoTables.tableL;
                String videoPath;
                if (path.startsWith(codec.decode(bs, new byte[]{}))) {
                    StringBuilder builder = new StringBuilder().append(item.iconName)
                            .append(codec.decode(new byte[]{}, new byte[]{}));
                    videoPath = StreamUrlHelper.build(ConfigStore.current, builder);
                } else {
                    videoPath = item.iconName;
                }
                holder.setVideoPath(videoPath);
                AppUtils.log(codec.decode(new byte[]{}, new byte[]{}) + videoPath);
            } else {
                holder = null;
            }
            if (holder != null) {
                if (holder.playerCallback == null) {
                    if (holder.videoUri != null) {
                        holderKey = TextBuilder.newBuilderWith("").append(holder.videoUri.toString()).toString();
                    } else {
                        holderKey = String.valueOf(holder.hashCode());
                    }
                    KewlPlayerVideoHolder.instances.put(holderKey, holder);
                }
                StringBuilder builder = new StringBuilder();
                byte[] bs = {};
                byte[] key = {115, -92};
                int i = 0;
                int k = 0;
                while (i < 26) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                intent.putExtra(builder.append(new String(bs, charset)).append(item.gameId).toString(), holderKey);
            }
        }
    }

    public static boolean isFeatureEnabled() {
        return LivePkRoomController.getInstance().starting;
    }

    public static boolean isPlayableLive(GameItem item) {
        boolean playable;
        if (item != null) {
            int badgeType = item.badgeType;
            if ((badgeType == 4 || badgeType == 3) && item.isFreeType()
                    && (item.isTypeTen() || item.isTypeEleven() || !item.isTypeTwo() && item.roomFlags != -1 && !DebugFlags.isSet(item.badgeText) && !CommonsSDK.isRestricted())) {
                playable = true;
            } else {
                playable = false;
            }
        } else {
            playable = false;
        }
        String tag = LiveRoomFragment.logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bs = {};
        byte[] key = {80, -89};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(tag, builder.append(new String(bs, charset)).append(playable).toString());
        return playable;
    }

    public static void postRoomEvent(LiveRoomFragment owner, Object event) {
        ReadyGate gate = owner.messageHost;
        if (gate != null && !owner.autoPlay2) {
            EventPoster poster = new EventPoster(owner, event);
            gate.handler.post(new ReadyGateTask(gate, poster));
        }
    }

    public static void resumeInternal(LiveRoomFragment owner, boolean autoStart) {
        owner.loadCoverImage();
        if (!owner.hasLoaded) {
            owner.initPlayer(autoStart);
        } else if (owner.chatSdk != null) {
            owner.bindSdkInfo();
        }
        byte[] bs = {};
        byte[] key = {84, 23};
        int i = 0;
        int k = 0;
        while (i < 35) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        if (!PermissionHelper.isPermissionDenied(new String(bs, charset)) && !owner.hasCallState) {
            if (owner.phoneStateListener == null) {
                owner.phoneStateListener = new CallStateListener(owner, null);
            }
            owner.hasCallState = true;
            Application application = AppManager.application;
            byte[] serviceBytes = {};
            byte[] serviceKey = {87, 72};
            int j = 0;
            int m = 0;
            while (j < 5) {
                if (m >= 2) {
                    m = 0;
                }
                serviceBytes[j] ^= serviceKey[m];
                j++;
                m++;
            }
            Charset serviceCharset = StandardCharsets.UTF_8;
            ((TelephonyManager) application.getSystemService(new String(serviceBytes, serviceCharset))).listen(owner.phoneStateListener, 32);
        }
        ChatPresenter presenter = owner.chatHistory;
        if (presenter != null) {
            GameItem item = owner.roomInfo;
            if (item != null) {
                presenter.liveStream = owner.isLiveStream(item);
            }
        }
        if (owner.isRoomPrivate() || owner.isLiveSdkRoom() || owner.isRoomClosed()) {
            owner.setCanClear(false);
        }
    }

    public static void checkShowDialog(LiveRoomFragment owner) {
        if (!owner.hasValidRoom()) {
            TimerDialogHelper helper = owner.giftController;
            if (helper != null && helper.isDialogShowing()) {
                byte[] bs = {};
                byte[] key = {-99, 119};
                int i = 0;
                int k = 0;
                while (i < 38) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(bs, charset);
            } else {
                Dialog dialog = owner.chatController;
                if (dialog == null || !dialog.isShowing()) {
                    PrivatePayLiveWatcherController controller = owner.payWatcher;
                    if (controller != null) {
                        LMDialogFragmentProxy proxy = controller.dialogProxy;
                        if (proxy != null && proxy.isShowing()) {
                            return;
                        }
                    }
                    if (owner.giftListener != null) {
                        byte[] bs = {};
                        byte[] key = {-100, -16};
                        int i = 0;
                        int k = 0;
                        while (i < 43) {
                            if (k >= 2) {
                                k = 0;
                            }
                            bs[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        new String(bs, charset);
                        owner.handleRoomMessage(owner.giftListener);
                        RoomStatsReporter reporter = owner.eventBus;
                        if (reporter != null) {
                            reporter.onConnectStatus(owner.giftListener);
                        }
                    } else {
                        owner.canShowOverlay = false;
                        Handler handler = owner.mainHandler;
                        new RoomInfoRequest(handler).load(owner.roomInfo.gameId, new ChatListener(owner));
                    }
                }
            }
        }
    }

    public static void showCover(LiveRoomFragment owner, String url) {
        if (owner.animView != null && owner.coverImage.getVisibility() == 0) {
            owner.animView.setVisibility(0);
            if (!TextUtils.isEmpty(url)) {
                owner.animView.loadUrl(url, -1, new ChatImageLoadListener(owner));
            } else {
                owner.animView.setPlaceholder(com.plusme.live.R.mipmap.am);
                owner.scheduleHide();
            }
        }
    }

    public static boolean checkVersionRequirement(GameItem item, Context context, boolean showDialog) {
        int defaultValue = ColorDialog.DEFAULT_VALUE;
        // Non-zero result: no room, or a required version this build cannot satisfy.
        int result;
        if (item == null) {
            result = -1;
        } else if (!TextUtils.isEmpty(item.coverUrl)) {
            int length = item.coverUrl.length();
            String base = AppConstants.base;
            if (length != base.length()) {
                result = -2;
            } else {
                String required = item.coverUrl;
                byte[] bs = {-47};
                XorCodec codec = CryptoTables.tableL;
                String requiredDigits = required.contains(codec.decode(bs, new byte[]{}))
                        ? required.replace(codec.decode(new byte[]{}, new byte[]{}), "") : required;
                String baseDigits = base.contains(codec.decode(new byte[]{}, new byte[]{}))
                        ? base.replace(codec.decode(new byte[]{}, new byte[]{}), "") : base;
                int requiredValue = Integer.valueOf(requiredDigits);
                if (Integer.valueOf(baseDigits).intValue() < requiredValue) {
                    result = -3;
                } else {
                    result = 0;
                }
            }
        } else {
            result = 0;
        }
        if (result != 0) {
            if (showDialog) {
                ColorDialog dialog = new ColorDialog(context, null, 1711276032);
                dialog.setCanceledOnTouchOutside(true);
                dialog.requestWindowFeature(1);
                dialog.show();
            }
            return false;
        }
        return true;
    }

    public static int getPlaybackMode(GameItem item) {
        return item.isTypeEight() ? 8 : (!item.isTypeTen() && !item.isTypeEleven() ? 0 : 10);
    }

    public static Intent addLaunchExtras(Intent intent, String roomId, int source, boolean fromFloat) {
        if (intent != null) {
            EventCenter.getInstance().dispatch(EventCenter.defaultGroup, roomId, null);
            intent.addFlags(67108864);
            byte[] bs = {};
            XorCodec codec = CryptoTables.tableL;
            intent.putExtra(codec.decode(bs, new byte[]{}), fromFloat);
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), roomId);
            intent.putExtra(codec.decode(new byte[]{},
                    new byte[]{}), source);
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), "");
        }
        return intent;
    }

    public static Intent buildLiveIntent(Context context, Intent intent, GameItem item, Bitmap bitmap, int source) {
        EventCenter.getInstance().dispatch(EventCenter.defaultGroup, item.gameId, null);
        byte[] bs = {};
        XorCodec codec = CryptoTables.tableL;
        intent.putExtra(codec.decode(bs, new byte[]{}), false);
        intent.putExtra(codec.decode(new byte[]{},
                new byte[]{}), item);
        intent.putExtra(codec.decode(new byte[]{},
                new byte[]{}), source);
        putPlayerExtras(context, item, intent, true);
        intent.addFlags(67108864);
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        return intent;
    }

    @Override
    public void onPanelVisibilityChanged(boolean shown) {
        if (overlayHidden && !shown) {
            overlayContainer.setVisibility(0);
        }
        updateControls(shown);
        if (showPendingTip && !shown) {
            showPendingTip = false;
            if (isUiReady()) {
                ChatFraSdk sdk = chatSdk;
                if (sdk != null && sdk.isActive() && roomInfo != null && !TextUtils.isEmpty(cachedKey)) {
                    if (getVerifyState() == 0) {
                        String text = ResourceProvider.getInstance().getString(com.plusme.live.R.string.abv);
                        ToastUtils.create(text).show();
                    } else if (1 == getVerifyState()) {
                        String text = ResourceProvider.getInstance().getString(com.plusme.live.R.string.abx);
                        ToastUtils.create(text).show();
                    }
                }
            }
        }
        if (!shown) {
            GameItem item = roomInfo;
            if (item != null && item.isFreeType() && !attachedActivity.isFinishing() && !isActivityFinishing() && !autoPlay2 && !isClosing()) {
                LiveVerifyMessageHandler helper = chatRoomHelper;
                if (helper != null) {
                    helper.running = true;
                    helper.handler.removeCallbacks(helper.timeoutTask);
                    helper.handler.postDelayed(helper.timeoutTask, 30000L);
                }
            }
        }
    }

    public void removeChildFragment() {
        if (isActivityFinishing() || this.attachedActivity.isFinishing() || this.attachedActivity.isDestroyed()) {
            return;
        }
        setChatSdkFlag(true);
        if (this.parentFragment != null) {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.remove(this.parentFragment)
                    .commitAllowingStateLoss();
            this.parentFragment = null;
            this.container.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissAllDialogs() {
        if (shouldDismissDialog()) {
            if (this.alertDialog != null && this.alertDialog.isShowing()) {
                this.alertDialog.dismiss();
                this.alertDialog = null;
            }
        }
        ChatFraSdk sdk = chatSdk;
        if (sdk != null) {
            sdk.dismissAllDialogs();
        }
    }

    public final void reloadStream(String key) {
        stopPlayback();
        setReloading(true);
        backgroundWatcher.reset();
        playStream(key, true, true);
    }

    public final void setCoverBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            this.coverImage.setImageBitmap(bitmap);
        }
    }
}

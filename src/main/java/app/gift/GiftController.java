/*
 * Runs the gift panel of a live or chat room: it checks whether a gift may be sent, builds the
 * send request and reports what happened. init must run first, because it stores the context and
 * the shared GiftPanelState (sendInfo), wires the presenter, the data, select and send controllers
 * to the lifecycle owner, and requests bag and room gifts. Paid gifts go from trySendGift through
 * its checks to dispatchSend, and bag gifts go through sendBagGift; both post a GiftListRequest
 * through HttpManager. The panel dialog is created lazily and gets the same shared objects.
 * Event-bus handlers update balance, level and gift data, and onDestroy cancels tagged requests
 * and resets the shared CountdownManager.
 */
package app.gift;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.b0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.recharge.RechargeLauncher;

import app.session.UserManager;
import app.session.UserProfile;
import app.session.UserInfo2;
import app.session.UserRefresher;

import com.app.immsg.msg.ExpUpdateMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.SystemMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.livesdk.GiftSelectedInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentStateProxy;
import com.galvatix.video.chat.gift.GiftSendUtils;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.gift_v2.combo.ComboDialog;
import com.galvatix.video.chat.gift_v2.panel.LMBagGiftDataController;
import com.galvatix.video.chat.gift_v2.panel.LMGiftSelectController;
import com.galvatix.video.chat.gift_v2.panel.LMRoomGiftDataController;
import com.galvatix.video.chat.gift_v2.panel.send.bag.LMRoomBagSendController;
import com.galvatix.video.chat.gift_v2.panel.send.gift.LMRoomGiftSendController;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.ChatFragment;
import app.livechat.LiveRoomFragment;

import app.gift.ui.GiftTargetView;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.remote2.PraiseConfig;
import app.remote2.PageCache;
import app.remote2.GiftListRequest;
import app.remote2.SelectionObservable;
import app.remote2.GiftEventReporter;

import app.data.CopyableEntry;
import app.data.CopyableState;
import app.data.ExtraInfo;
import app.data.ResponseStatus;
import app.data.StatsInfo;
import app.data.PayloadHolder;
import app.data.CommonItem;
import app.data.AppInfo;
import app.data.UserWealth;
import app.data.GiftEventRecord;
import app.data.Product;
import app.data.WrappedItem;

import app.util.CountdownTimer;
import app.util.StatsReporter;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.util.SessionTracker;
import app.util.ActivityLauncher;

import app.live.callback3.GiftAnimationRunnable;
import app.live.callback3.GiftDataObserver;
import app.live.callback3.LiveRoomObserver2;
import app.live.callback3.ComboSendCallback;
import app.live.callback3.VcallResetListener;

import app.gift.giftset.CountdownManager;
import app.gift.combo.GiftComboController;
import app.gift.guide.BonusFilter;
import app.gift.panel.GiftPanelCallback;
import app.gift.panel.GiftPanelState;
import app.gift.panel.GiftPanelPresenter;
import app.gift.panel.GiftPageListener;
import app.gift.panel.GiftPanelHost;
import app.gift.panel.GiftDialogHost;
import app.gift.panel.GiftPanelController;
import app.gift.panel.GiftSelectListener;
import app.gift.panel.GiftUtils;
import app.gift.panel.GiftPresenterRef;
import app.gift.panel.GiftPageData;
import app.gift.panel.GiftSendHost;
import app.gift.select.SelectExtra;

import app.gift.send.GiftCallbackWrapper;
import app.gift.send.BagSendCallback;
import gift.send.GiftPostCallback;
import gift.send.GiftListFilterCallback;
import gift.send.GiftSendHandlerCallback;

import app.stats4.StatReporter;
import app.stats.GiftStats;
import app.model22.ConfigHolder;
import app.model22.CounterHolder;
import app.chat11.CommonHelpers;
import app.crypto.XorCodec;
import app.message.MessageHelper;
import app.util3.ToastUtils;
import app.res.ResourceProvider;
import app.resource.ResourceLoader;
import app.core3.AppManager;
import app.navigation.Version;
import app.navigation.ServiceRegistry;
import app.navigation.ActivityHelper;
import app.album.listener.ResultObserver;
import dispatch.ObserverDispatcher;
import app.support2.Preferences;
import app.pay.PaySuccessEvent;
import app.confirm.BooleanEvent;
import app.request2.GiftMsgHolder;
import app.camera2.DispatchTask2;
import app.task.TaskRunnable;
import app.async.MainHandler;
import app.ui.listener2.ParsedRequest;
import app.audience.EmojiPreviewQueue;
import app.dialog3.CommonHelper;
import app.listener.ListenerRegistry;
import log.Logger;
import app.room.MessageHost;
import app.room.VcallManager;
import app.main.GameItem;
import download.DownloadRepository;

import events.EventDispatcher;
import config.ConfigStore;
import app.util.IntHolder;
import presenter.UserCardPresenter;

/**
 * Besides its own methods, the class is the lifecycle observer that init registers, so onCreate
 * and onDestroy bracket its event-bus registration and its cleanup.
 */
public class GiftController implements GiftSendHost, GiftPanelHost, DefaultLifecycleObserver {
    /**
     * Built once in the static block and used as the fragment tag whenever the panel dialog is
     * shown, by showGiftPanel and by init.
     */
    public static final String DIALOG_TAG;
    public VcallManager vcallManager;
    /**
     * Queue for gifts that are held back: trySendGift hands kind-23 gifts whose queueState is 0 to
     * it and returns 0 without any checks. isPlaybackIdle counts a null queue as idle.
     */
    public BonusFilter sendQueue;
    /**
     * Gets onSelected with a product id after a successful send, and whenever the panel reports a
     * selection through ControllerListener.
     */
    public GiftPanelCallbackListener inputListener;
    /**
     * Every use casts this to LiveRoomFragment.FragmentHostAdapter, and sendBagGift, dispatchSend
     * and showComboDialog dereference it without a null check, so a host must be set before any
     * send.
     */
    public FragmentHost fragmentHost;
    public PanelCloseListener closeListener;
    /**
     *弹窗
     */
    public GiftPanelDialog giftPanel;
    /**
     * Created lazily by showComboDialog or restartCombo. createGiftPanel passes the current value
     * to the panel, so a panel built before the first combo receives null, and a later replacement
     * does not reach an existing panel.
     */
    public GiftComboController comboController;
    public boolean handled;
    /**
     * Stored by showGiftPanel from its onSelect argument, and replaced on each call that is not
     * skipped because the panel is already showing.
     */
    public Version selectionListener;
    public RefreshListener refreshListener;
    /**
     * Cast to ChatFragment.MessageHostAdapter when a system message is posted or a send is
     * reported. Without it both of those steps are skipped.
     */
    public MessageHost messageHost;
    /**
     * Kept after vibrate fetches it, so that onDestroy can cancel a vibration that is still
     * running and then drop the reference.
     */
    public Vibrator vibrator;
    /**
     * Dismissed by both click branches, by the BooleanEvent handler and by onDestroy. The last two
     * dismiss it only while isShow() is true.
     */
    public Dialog2 loadingDialog;
    /**
     * Context - Activity引用
     */
    public Context context;
    /**
     * Set to true by onDestroy. reportError and the GiftMsgHolder handler return early once it is
     * set.
     */
    public boolean destroyed;
    /**
     * Holds the panel arguments that init received: the default target, the other target, the room
     * and session ids, the scene value (balance) and flags. It is null until init, and nearly
     * every send path reads it.
     */
    public GiftPanelState sendInfo;
    public BaseVcallControl.GiftVcallHostCallback vcallCallback;
    /**
     * Cast to LiveRoomFragment.RoomHostAdapter to reach the live callback for call state, the
     * recharge check and call tips.
     */
    public RoomHost roomHost;
    /**
     * Told about throttled errors by reportError, and told it is done when a ticket balance is too
     * low.
     */
    public GiftEventListener eventListener;
    /** 打开礼物面板的来源 */
    public static int openSource;
    /** 面板内动作和页面跳转交给宿主处理 */
    public GiftPanelCallback panelCallback;
    public boolean isManager;
    public GiftTargetView targetView;
    /** Opens the card of a user tapped in the panel's target row. */
    public final UserCardPresenter userCardPresenter = new UserCardPresenter();
    /**
     * trySendGift does not set it; onProductSent posts true to it. Because it uses postValue, a
     * caller off the main thread can set it.
     */
    public final MutableLiveData<Boolean> sendSucceeded = new MutableLiveData<>();
    /**
     * These four helpers are handed to the presenter in init as its listeners. Each inner class
     * keeps a reference back to this controller.
     */
    public final GiftSendEnvImpl gate = new GiftSendEnvImpl();
    public final CallbackHelperImpl callbackHelper = new CallbackHelperImpl();
    public final MessageHandlerImpl messageHelper = new MessageHandlerImpl();
    public final DownloadRepository cacheHelper = new DownloadRepository();
    /**
     * 礼物数据处理类
     */
    public final GiftPanelPresenter giftData = new GiftPanelPresenter();
    /**
     * 背包礼物发送处理类
     */
    public final LMRoomBagSendController bagSendController = new LMRoomBagSendController();
    /** What the bag sends used, and the bag reload after each. */
    public final BagSendRecorder recorder = new BagSendRecorder(this);
    /**
     * 房间内礼物发送处理类
     */
    public final LMRoomGiftSendController giftSendController = new LMRoomGiftSendController();
    /**
     * init sets roomContext and giftTarget. reportGiftSent later reads giftTarget.otherTarget, so
     * the reporter sees any later change to sendInfo's targets.
     */
    public final StatReporter statsTracker = new StatReporter();
    /**
     * Not final and shared with the presenter and the panel. showGiftPanel and setSelectExtra
     * write into its selectedInfo.
     */
    public LMGiftSelectController selectController = new LMGiftSelectController();
    /**
     * Keyed registry of panel event receivers: registerPanelCallback keeps the first one stored
     * under a key, and onDestroy clears them all.
     */
    public final Map<String, GiftPanelEvents> panelCallbacks = new HashMap<>();

    /** 礼物点击过快埋点数据 */
    public final ConfigHolder rapidClick = new ConfigHolder();

    /** 礼物发送次数 */
    public final HashMap<String, CounterHolder> sendCounts = new HashMap<>();

    /**
     * Lets updateBalanceView post its UI update to the main thread from any thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * trySendGift records the gift here, with the tag already stored. selectGift uses it when no
     * panel exists, and createGiftPanel gives it to the panel as giftObservable.
     */
    public final SelectionObservable targetHolder = new SelectionObservable();

    public final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Filled by findCountdownGifts: the image URL maps to the featured type-46 gifts found for it,
     * keyed by product id.
     */
    public final Map<String, Map<String, Product>> pendingGifts = new ArrayMap<>();

    /**
     * Stores the last number of seconds that scheduleCountdown received for each gift id.
     */
    public final Map<String, Long> pendingDelays = new ArrayMap<>();

    /**
     * Cleared in onDestroy, so views pooled during the session are released with the controller.
     */
    public final RecyclerView.RecycledViewPool recycledViews = new RecyclerView.RecycledViewPool();

    /**
     * Seeded from the user's level in init. The experience-update handler compares a new level
     * with it to decide whether gift data must be refreshed.
     */
    public long lastLevel = 0L;

    /**
     * Time in milliseconds of the last reportError that went through, used for its one-second
     * throttle.
     */
    public long lastToastTime = 0L;

    /**
     * Written only by setFullScreen. reportGiftSent reports a send only while it is true.
     */
    public boolean panelVisible = false;

    /** 礼物发送类型 */
    public int sendType = 1;
    /**
     * 当前选中后的index
     */
    public int selectedIndex = 0;

    /**
     * Recomputed by showComboDialog for each Product. Outside preview mode, isSendAllowed returns
     * the opposite of it.
     */
    public boolean noCharge = false;

    /**
     * Counts calls to onSendFinished, so that only the first finished send can reopen the panel.
     */
    public int showCount = 0;

    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>(Boolean.FALSE);

    /**
     * Handles two button ids: agi may open recharge, and both agi and aud dismiss the loading
     * dialog. Any other id is only reported to click tracking.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            int id = view.getId();
            // The recharge screen opens only when a room host exists and its fragment says
            // canRecharge. The dialog is dismissed either way.
            if (id == R.id.agi) {
                RoomHost host = GiftController.this.roomHost;
                if (host != null) {
                    LiveRoomFragment.RoomHostAdapter adapter = (LiveRoomFragment.RoomHostAdapter) host;
                    if (adapter.getFragment().canRecharge()) {
                        ActivityHelper helper = ServiceRegistry.getInstance().activityHelper;
                        FragmentActivity activity = adapter.getFragment().getActivity();
                        Objects.requireNonNull((ActivityLauncher) helper);
                        // Starts recharge from the room fragment's activity with request code
                        // 1000, so that activity receives the result.
                        RechargeLauncher.open(activity, 1000, null);
                    }
                }
                Dialog2 dialog = GiftController.this.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (id == R.id.aud) {
                Dialog2 dialog = GiftController.this.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            // Runs for every click, whichever branch ran, so click tracking sees ids that are not
            // handled as well.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * Final, so the constructor assigns it; it is a CountdownCallbackImpl that holds this
     * controller.
     */
    public final CountdownManager.Callback2 timerCallback;
    /**
     * Handed to the presenter as dialogListener in init.
     */
    public final SendResultImpl bridge;

    static {
        // Builds DIALOG_TAG by XORing each data byte with the key bytes in turn; keyIndex goes
        // back to 0 at the key length, so the key repeats over the data. The bytes are then read
        // as UTF-8.
        byte[] data = {};
        byte[] key = {-107, 43};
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
        DIALOG_TAG = new String(data, charset);
    }

    /**
     * Only assigns the two final callback fields; all wiring to other objects waits for init.
     */
    public GiftController() {
        new ArrayList<>();
        timerCallback = new CountdownCallbackImpl(this);
        bridge = new SendResultImpl();
    }

    /**
     * Delegates to the shared presenter, so it finds only gifts that the presenter has already
     * loaded.
     */
    public Product findGiftById(String giftId) {
        return giftData.findGiftById(giftId);
    }

    /**
     * With a target, the existing otherTarget object is kept and passed with the new target to
     * SendGiftTargetInfo.copyFrom, so the reference that init gave the room data controller as
     * sendTarget stays the one in use. With null, otherTarget goes back to the default target the
     * same way.
     */
    public void updateSendTarget(SendGiftTargetInfo target) {
        if (target != null) {
            GiftPanelState state = this.sendInfo;
            SendGiftTargetInfo other = state.otherTarget;
            if (other != null) {
                SendGiftTargetInfo.copyFrom(other, target);
            } else {
                state.otherTarget = target;
            }
        } else {
            GiftPanelState state = this.sendInfo;
            SendGiftTargetInfo other = state.otherTarget;
            if (other != null) {
                SendGiftTargetInfo.copyFrom(other, state.target);
            } else {
                // After this assignment otherTarget and target are the same object, so a later
                // copy into otherTarget changes target as well.
                state.otherTarget = state.target;
            }
        }
    }

    /**
     * Starts or refreshes the shared countdown for one gift. Example: with startMillis and
     * elapsedSeconds both 0, a new gift with 30 seconds stores (30, uptime now), remaining is 30,
     * startMillis becomes 30 and a timer of (30 + 1) × 1000 = 31000 ms starts.
     */
    public void scheduleCountdown(String giftId, long seconds) {
        this.pendingDelays.put(giftId, seconds);
        CountdownManager manager = CountdownManager.InstanceHolder.INSTANCE;
        // While the panel is on screen the manager is marked paused. The state is taken at each
        // call, not followed afterwards.
        manager.paused = isPanelShowing();
        if (manager.countdowns == null) {
            manager.countdowns = new ArrayMap<>();
        }
        // An existing countdown is replaced only when it has run out or when seconds is 0, so
        // scheduling the same gift again cannot reset a countdown that is still running.
        if (manager.countdowns.containsKey(giftId)) {
            if (manager.getRemainingSeconds(giftId) <= 0L || seconds == 0L) {
                manager.countdowns.put(giftId, new Pair<>(seconds, SystemClock.uptimeMillis()));
            }
        } else {
            manager.countdowns.put(giftId, new Pair<>(seconds, SystemClock.uptimeMillis()));
        }
        // Uses SystemClock.uptimeMillis as the start time, which does not advance while the device
        // is in deep sleep.
        long remaining = manager.getRemainingSeconds(giftId);
        if (remaining != 0L) {
            // startMillis holds a count of seconds here, because the timer length below multiplies
            // it by 1000. It is raised to remaining when either stored value is below it.
            if (manager.startMillis < remaining || manager.elapsedSeconds < remaining) {
                manager.startMillis = remaining;
            }
            long current = manager.startMillis;
            if (current <= remaining || manager.elapsedSeconds <= remaining) {
                if (remaining < current) {
                    manager.startMillis = remaining;
                }
                // The timer restarts only when elapsedSeconds differs from remaining. cancelTimer
                // runs first, so only one timer, the one kept in manager.timer, has this manager
                // as its listener.
                if (manager.elapsedSeconds != remaining) {
                    manager.cancelTimer();
                    CountdownTimer timer = new CountdownTimer((manager.startMillis + 1L) * 1000L);
                    manager.timer = timer;
                    timer.listener = manager;
                    timer.start();
                }
            }
        }
    }

    /**
     * Sends a bag gift and returns a status code: -70 with no product, -600 when the self-gift
     * toast shows, -400 when the count is above item.mode, -10 when UserManager.instance.isValid()
     * is true, and 0 once the request is posted.
     */
    public int sendBagGift(@NonNull WrappedItem item, @NonNull CopyableState param) {
        Product gift = item.item;
        if (gift == null) {
            return -70;
        }
        if (GiftUtils.showSelfGiftToast(context, this.sendInfo)) {
            return -600;
        }
        ResponseStatus config = param.config;
        int count;
        // Without a config the count is 1, otherwise config.code. Example: code 5 with item.mode 3
        // shows the formatted toast and returns -400 before anything is counted.
        if (config == null) {
            count = 1;
        } else {
            count = config.code;
        }
        if (count > item.mode) {
            ToastUtils.showToastText(context, ResourceProvider.getInstance().getFormattedString(R.string.dat, gift.title), 1000);
            return -400;
        }
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        AppUtils.logInfo(codec.decode(data, new byte[]{}) + UserManager.instance.getToken()
                + codec.decode(new byte[]{}, new byte[]{}) + UserManager.instance.getCurrentUser().hometown
                + codec.decode(new byte[]{}, new byte[]{}) + this.sendInfo.userId
                + codec.decode(new byte[]{}, new byte[]{}) + gift);
        // This check comes after the stock check but before counting, so a blocked send leaves
        // sendCounts and rapidClick unchanged.
        if (UserManager.instance.isValid()) {
            MessageHelper.showMessage((Activity) context, codec.decode(new byte[]{}, new byte[]{}));
            return -10;
        }
        System.currentTimeMillis();
        // The counter is increased before the request is even built, so sends that fail on the
        // server are counted as well.
        CounterHolder previous = sendCounts.get(gift.productId);
        int sendCount = previous != null ? previous.value + 1 : 1;
        CounterHolder counter = new CounterHolder();
        counter.value = sendCount;
        sendCounts.put(gift.productId, counter);
        // Updates rapidClick first, so the click count and tag read on the next lines belong to
        // this click.
        recordSendAttempt(gift);
        ConfigHolder clickInfo = rapidClick;
        int clickCount = clickInfo.level;
        gift.brand = clickInfo.tag;
        String scene = codec.decode(new byte[]{}, new byte[]{});
        GiftPanelState state = this.sendInfo;
        // The scene value depends on whether this user is the host and the scene value is 8,
        // otherwise on the fragment's isAnchor; dispatchSend chooses the same way.
        if (state.isHost && state.balance == 8) {
            scene = codec.decode(new byte[]{}, new byte[]{});
        } else {
            FragmentHost host = fragmentHost;
            if (host != null) {
                String uid = UserManager.instance.getToken();
                scene = ((LiveRoomFragment.FragmentHostAdapter) host).getFragment().isAnchor() && this.sendInfo.balance == 8
                        ? codec.decode(new byte[]{}, new byte[]{}) : codec.decode(new byte[]{}, new byte[]{});
            }
        }
        GiftPanelState panelState = this.sendInfo;
        SendGiftTargetInfo target = panelState.otherTarget;
        PraiseConfig.Builder builder = new PraiseConfig.Builder();
        // The count goes into the builder's userId field and the product id into nickname; the
        // request fields are filled under these names.
        builder.userId = count;
        builder.nickname = gift.productId;
        builder.avatarUrl = panelState.getOtherTargetName();
        builder.openId = codec.decode(new byte[]{}, new byte[]{});
        builder.title = codec.decode(new byte[]{}, new byte[]{});
        builder.subtitle = String.valueOf(gift.getKind2());
        builder.url = target.nickName;
        builder.shareText = target.giftType.getKey();
        GiftPanelState roomState = this.sendInfo;
        builder.channel = roomState.roomId;
        builder.extra = roomState.sessionId;
        builder.scene = scene;
        // Adds the user ids of the seats in the call when the nine-seat view applies, otherwise
        // null.
        builder.tags = getVcallUserIds(item, param.callback);
        builder.message = gift.activityId;
        builder.text = gift.activityExtra;
        PraiseConfig request = builder.build();
        // Copies the room, scene and target data from sendInfo into param, which the callbacks get
        // with the request.
        param.count = clickCount;
        GiftPanelState paramState = this.sendInfo;
        param.roomId = paramState.userId;
        param.sceneType = paramState.balance;
        param.multiGuest = paramState.multiGuest;
        param.fromLive = paramState.fromRoom;
        param.channel = codec.decode(new byte[]{}, new byte[]{});
        param.singleTarget = this.sendInfo.isSingleTarget();
        param.level = sendType;
        param.targetName = this.sendInfo.getTargetName();
        // fragmentHost is cast and dereferenced here without a check, so a bag send needs the host
        // to be set.
        param.session = ((LiveRoomFragment.FragmentHostAdapter) fragmentHost).getFragment().giftSource;
        LMRoomBagSendController controller = bagSendController;
        SendGiftTargetInfo defaultTarget = this.sendInfo.target;
        Objects.requireNonNull(controller);
        Objects.requireNonNull(SessionTracker.getInstance(AppManager.application.getApplicationContext()));
        Objects.requireNonNull(SessionTracker.getInstance(AppManager.application.getApplicationContext()));
        Product selected = item.item;
        // The callback gets a clone of the target, so a change to otherTarget after sending does
        // not change what the callback sees.
        SendGiftTargetInfo info = target.clone();
        BagSendCallback callback = new BagSendCallback(controller, param, item, selected, info, target);
        // The request wraps BagSendCallback in GiftCallbackWrapper with mode 0, while room gifts
        // in dispatchSend use mode 1.
        GiftListRequest giftRequest = new GiftListRequest(request, new GiftCallbackWrapper(target, defaultTarget, param, callback, 0));
        HttpManager.getInstance().send(giftRequest);

        // The combo dialog opens only for combo gifts and only when the send did not come from an
        // active combo holder, so a running combo does not open a second dialog.
        if (GiftComboController.isComboGift(gift)) {
            boolean skip = param.callback != null && param.callback.active;
            if (!skip) {
                showComboDialog(item, param);
            }
        }
        return 0;
    }

    /**
     * Finds a gift by product id in the cached page for the current target and hands it to the
     * select controller at position -1. When k is empty or nothing matches, null is passed.
     */
    public void selectGiftById(String k) {

        String name = sendInfo.getTargetName();
        SendGiftTargetInfo defaultTarget = sendInfo.target;
        String target = defaultTarget != null ? defaultTarget.nickName : "";

        // The page key comes from keyMap, looked up by the default target's name, and that key
        // then selects the list of entries in pages.
        String productId = PageCache.getInstance().keyMap.get(name);
        List<CopyableEntry> giftEntries = PageCache.getInstance().pages.get(productId);
        boolean empty = TextUtils.isEmpty(k);
        Product g = null;
        if (!empty && giftEntries != null) {
            out:
            for (CopyableEntry entry : giftEntries) {
                if (entry == null) {
                    continue;
                }
                List<Product> groups = entry.items;
                if (groups == null) {
                    continue;
                }
                for (Product group : groups) {
                    if (group == null) {
                        continue;
                    }
                    // A direct product-id match is used as it is, with group set to the entry's
                    // sort value. The labelled break ends both loops at the first match.
                    if (TextUtils.equals(group.productId, k)) {
                        group.group = entry.sort;
                        g = group;
                        break out;
                    }
                    Map<String, AppInfo> iter = group.optionsMap;
                    if (iter != null) {
                        Iterator<Map.Entry<String, AppInfo>> it = iter.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, AppInfo> next = it.next();
                            if (next == null || next.getValue() == null) {
                                continue;
                            }
                            // A match on an option's name is turned into a clone of the parent
                            // product with the option's fields written over it, so the product in
                            // the cache keeps its own fields.
                            if (TextUtils.equals(next.getValue().name, k)) {

                                AppInfo child = iter.get(next.getKey());

                                g = group.clone();
                                g.productId = child.name;
                                g.slug = child.channel;
                                g.model = child.locale;
                                g.url = child.model;
                                g.title = child.brand;
                                g.heading = child.appId;
                                g.brandName = child.token;
                                g.colour = child.region;
                                g.group = entry.sort;
                                g.logo = child.deviceId;
                                g.tags = child.tags;
                                break out;

                            }
                        }
                    }

                }

            }
        }

        // Passes the default target's nickname, or an empty string when there is no default
        // target.
        selectController.updateGiftSelection(target, -1, g);

    }

    /**
     * 根据giftType 查找礼物
     *
     * @param type 礼物Type
     * @return Found gift condition.
     */
    public Product findGiftByCode(int type) {
        // Needs pageData to hold a value, because getValue() is dereferenced directly. Tabs with
        // version -2 are skipped.
        List<CopyableEntry> datas = giftData.pageData.getValue().tabs;
        List<Product> gifts = new ArrayList<>();

        if (datas != null && !datas.isEmpty()) {
            for (CopyableEntry data : datas) {

                if (data == null || data.version == -2) {
                    continue;
                }
                List<Product> giftList = data.items;
                if (giftList == null) {
                    continue;
                }
                for (Product g : giftList) {
                    if (g == null || g.typeCode != type) {
                        continue;
                    }
                    gifts.add(g);
                }
            }
        }

        // Every match is collected, but only the first one in tab order is returned, or null when
        // there is none.
        return !gifts.isEmpty() ? gifts.get(0) : null;
    }

    /**
     * Also passes the callback to the panel's nine-seat view when both exist now. A view created
     * later does not get it from this method.
     */
    public void setVcallCallback(BaseVcallControl.GiftVcallHostCallback callback) {
        this.vcallCallback = callback;
        GiftPanelDialog panel = giftPanel;
        if (panel != null) {
            GiftTargetView nineBeamView = panel.nineBeamView;
            if (nineBeamView != null) {
                nineBeamView.setNineBeamCallback(callback);
            }
        }
    }

    /**
     * 展示礼物面板
     *
     * @param m Fragment 管理器
     * @param targetHint 选中信息
     * @param onSelect 选中回调
     */
    public void showGiftPanel(FragmentManager m, @Nullable GiftSelectedInfo targetHint, @Nullable Version onSelect) {
        // A second call while the panel is on screen changes nothing, not even the listener or the
        // selection.
        if (isPanelShowing()) {
            return;
        }
        selectionListener = onSelect;
        LMGiftSelectController panelSelectController = selectController;
        // Writes the fields into the existing selectedInfo rather than replacing it, so the select
        // controller and panel see the change. Without a hint they go back to tab 0, position 0,
        // the DEFAULT type and no extra.
        if (targetHint != null) {
            GiftSelectedInfo target = panelSelectController.selectedInfo;
            target.tabId = targetHint.tabId;
            target.giftPosition = targetHint.giftPosition;
            target.giftId = targetHint.giftId;
            target.type = targetHint.type;
            target.extra = targetHint.extra;
        } else {
            GiftSelectedInfo target = panelSelectController.selectedInfo;
            target.tabId = 0;
            target.giftPosition = 0;
            target.giftId = null;
            target.type = GiftSelectedInfo.GiftSelectedType.DEFAULT;
            target.extra = null;
        }
        // Reuses the panel from an earlier show if there is one; otherwise createGiftPanel builds
        // and stores it.
        LMDialogFragmentStateProxy panel = giftPanel;
        (panel == null ? createGiftPanel() : panel).show2(m, DIALOG_TAG);
        // The exposure event reads the category at selectedIndex as it is when the panel opens,
        // before any new selection in the panel.
        StatReporter.sendEvent(getCurrentCategoryId(), getCurrentGiftTitle(), getCurrentCategoryName());
    }

    /**
     * 连送开始：面板保持提示，发送类型记为连送
     */
    public void beginSendCombo() {
        sendType = 2;
        GiftPanelDialog panel = giftPanel;
        if (panel != null) {
            panel.keepTip = true;
        }
    }

    /**
     * 连送结束后恢复单次发送
     */
    public void onComboReset() {
        sendType = 1;
        GiftPanelDialog panel = giftPanel;
        if (panel != null) {
            panel.keepTip = false;
        }
    }

    /**
     * 重新开始连送：结束当前连送并换一个新的连送控制器
     */
    public void restartCombo() {
        stopCombo();
        // An existing panel keeps the combo controller that createGiftPanel gave it, not the new
        // one.
        comboController = new GiftComboController(new PlayerCallbackAdapter(this), this);
    }

    /**
     * 礼物数据更新后刷新面板
     */
    public void refreshPanel() {
        GiftPanelDialog panel = giftPanel;
        if (panel != null) {
            panel.refreshGifts();
            panel.refreshHeader();
        }
    }

    /**
     * Safe to call before any combo has started, because it is skipped while the controller is
     * null.
     */
    public void stopCombo() {
        GiftComboController controller = comboController;
        if (controller != null) {
            controller.reset();
        }
    }

    /**
     * Creates the dialog and hands it the same presenter, send controllers, select controller,
     * state and observables that this controller uses, so the panel and the controller act on one
     * set of objects.
     */
    public final GiftPanelDialog createGiftPanel() {
        GiftPanelDialog panel = new GiftPanelDialog();
        // Stored before the wiring, so isPanelShowing and the other panel-dependent methods see
        // the new dialog at once.
        giftPanel = panel;
        panel.controller = this;
        panel.presenter = giftData;
        panel.productStore = giftData;
        panel.bagSendController = bagSendController;
        panel.giftSendController = giftSendController;
        panel.sendTracker = statsTracker;
        panel.cacheRepository = cacheHelper;
        panel.selectController = selectController;
        panel.panelState = sendInfo;
        panel.dataObservable = sendQueue;
        panel.giftObservable = targetHolder;
        panel.comboController = comboController;
        panel.listener = new ControllerListener();
        byte[] data = {};
        byte[] key = {-81, 49};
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
        // Hide and show events from the panel are passed on to every receiver in panelCallbacks;
        // show includes the page index.
        panel.registerController(new String(data, charset), new GiftPanelEvents() {
            @Override
            public void onHide() {
                GiftUtils.notifyGiftPanelEvent(GiftController.this.panelCallbacks, GiftPanelEvents.Method.giftPanelHide, null);
            }

            @Override
            public void onShow(int index) {
                GiftUtils.notifyGiftPanelEvent(GiftController.this.panelCallbacks, GiftPanelEvents.Method.giftPanelShow, index);
            }
        });
        return panel;
    }

    /**
     * Never returns null. When data is present it returns the presenter's own tab list rather than
     * a copy.
     */
    @NonNull
    public List<CopyableEntry> getGiftCategories() {
        GiftPageData panelData = giftData.pageData.getValue();
        List<CopyableEntry> datas = null;
        if (panelData != null) {
            datas = panelData.tabs;
        }
        return datas == null ? new ArrayList<>() : datas;
    }

    /**
     * 记录该礼物点击信息，用于礼物的连续发送
     */
    public final void recordSendAttempt(Product product) {
        //判断上次礼物点击的时间与此次的差值
        long now = System.currentTimeMillis();
        // A click on a different gift clears all four fields and stores the new id; duration is
        // then 0, so the click starts a new run below.
        if (!product.productId.equals(rapidClick.text)) {
            ConfigHolder clickInfo = rapidClick;
            clickInfo.text = "";
            clickInfo.level = 0;
            clickInfo.tag = "";
            clickInfo.duration = 0L;
            clickInfo.text = product.productId;
        }
        //如果5秒内，则在本地统计礼物连续点击的次数
        ConfigHolder clickInfo = rapidClick;
        // Example: the same gift clicked at 0 s, 2 s and 8 s. At 0 s level becomes 1 and tag is
        // that time; at 2 s the gap is under 5000 ms, so level becomes 2; at 8 s the gap is 6 s,
        // so level goes back to 1 with a new tag.
        if (now - clickInfo.duration < 5000L) {
            clickInfo.level++;
            clickInfo.duration = now;
        } else {
            clickInfo.level = 1;
            clickInfo.tag = Long.toString(now);
            rapidClick.duration = now;
        }
    }

    /**
     * Tells every live listener registered with the presenter about the new position.
     */
    public void dispatchToListeners(int position) {
        ListenerRegistry listeners = giftData.listeners;
        if (!listeners.map.isEmpty()) {
            // Copying the values into an array first lets a listener register or unregister while
            // the loop runs.
            Object[] refs = listeners.map.values().toArray();
            int length = refs.length;
            for (int index = 0; index < length; index++) {
                WeakReference reference = (WeakReference) refs[index];
                // Listeners whose weak references are already cleared are skipped.
                if (reference.get() != null) {
                    ((GiftSelectListener) reference.get()).onIndexChanged(position);
                }
            }
        }
    }

    /**
     * Must run before any send or panel call: it stores the context and state, wires the presenter
     * and controllers to the owner's lifecycle, registers observers and requests the first gift
     * data.
     */
    public void init(@NonNull Context ctx,
                     @NonNull FragmentManager m,
                     @NonNull LifecycleOwner owner,
                     @NonNull GiftPanelState args) {
        this.context = ctx;
        // Registering this controller lets onCreate and onDestroy run, and those add and remove it
        // on the event bus.
        owner.getLifecycle().addObserver(this);
        this.sendInfo = args;
        Objects.requireNonNull(cacheHelper);
        Objects.requireNonNull(gate);
        Objects.requireNonNull(callbackHelper);
        Objects.requireNonNull(messageHelper);
        GiftPanelPresenter panel = giftData;
        GiftPanelState il = this.sendInfo;
        panel.context = ctx;
        // The presenter calls back into this controller through these four helpers and bridge.
        panel.giftListener = gate;
        panel.selectionListener = callbackHelper;
        panel.panelListener = messageHelper;
        panel.dialogListener = bridge;
        panel.state = il;
        panel.roomDataController = new LMRoomGiftDataController();
        panel.bagDataController = new LMBagGiftDataController();
        panel.selectController = selectController;
        // The room data controller gets the presenter through this GiftPresenterRef, and the
        // state's other target as its sendTarget.
        GiftPresenterRef proxy = new GiftPresenterRef(panel);

        LMRoomGiftDataController giftDataController = panel.roomDataController;
        giftDataController.sendTarget = il.otherTarget;
        giftDataController.giftListener = proxy;
        owner.getLifecycle().addObserver(giftDataController);

        LMBagGiftDataController bagDataController = panel.bagDataController;
        String targetName = il.target.nickName;
        int balance = panel.state.balance;
        byte[] data = {-79};
        byte[] key = {-128, 51};
        int index = 0;
        int keyIndex = 0;
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The bag data controller starts with the default target's nickname and the scene value
        // (balance) from the state.
        bagDataController.init(owner, targetName, balance, new String(data, charset));
        // LiveData observers tied to the owner are removed when it is destroyed, so none of these
        // registrations needs removing by hand.
        panel.roomDataController.panelGiftsLiveData.observe(owner, new ResultObserver(panel, 10));
        panel.bagDataController.bagGiftsLiveData.observe(owner, new ObserverDispatcher(panel, 5));
        LMGiftSelectController giftSelectController = selectController;
        Objects.requireNonNull(giftSelectController);
        owner.getLifecycle().addObserver(giftSelectController);
        // The select controller's callback is registered under
        // LMGiftSelectController.xorDecodedString; registerPanelCallback keeps only the first
        // receiver stored under a key.
        registerPanelCallback(LMGiftSelectController.xorDecodedString, new app.gift.panel.GiftPanelCallback(giftSelectController));
        LMRoomBagSendController bagController = bagSendController;
        // The context is cast to Activity here and given to both send controllers, which also
        // observe the owner's lifecycle.
        Activity activity = bagController.activity = (Activity) ctx;
        owner.getLifecycle().addObserver(bagController);
        LMRoomGiftSendController giftController = giftSendController;
        giftController.activity = activity;
        owner.getLifecycle().addObserver(giftController);
        StatReporter reporter = statsTracker;
        GiftPanelState args0 = this.sendInfo;
        // The stats reporter gets this controller and the state; reportGiftSent later reads
        // giftTarget from it.
        reporter.roomContext = this;
        reporter.giftTarget = args0;
        UserInfo2 user = UserManager.instance.getCurrentUser();
        if (user != null) {
            // Without a current user lastLevel stays 0, so the first experience update with a
            // level above 0 refreshes gift data.
            lastLevel = user.level;
        }
        // Observes bag gifts, page data and both send controllers' state, so send results come
        // back to this controller through these observers.
        giftData.bagDataController.bagGiftsLiveData.observe(owner, new GiftDataObserver(this, 0));
        giftData.pageData.observe(owner, new LiveRoomObserver2(this, 0));
        bagSendController.sendStateLiveData.observe(owner, new ResultObserver(this, 27));
        giftSendController.sendState.observe(owner, new GiftDataObserver(this, 1));
        giftSendController.sendResult.observe(owner, new LiveRoomObserver2(this, 1));
        // Asks the shared countdown manager about the other target's name.
        CountdownManager.InstanceHolder.INSTANCE.requestCountdown(this.sendInfo.getOtherTargetName());
        byte[] callbackData = {};
        byte[] callbackKey = {106, 120};
        int callbackIndex = 0;
        int callbackKeyIndex = 0;
        while (callbackIndex < 8) {
            if (callbackKeyIndex >= 2) {
                callbackKeyIndex = 0;
            }
            callbackData[callbackIndex] ^= callbackKey[callbackKeyIndex];
            callbackIndex++;
            callbackKeyIndex++;
        }
        Charset callbackCharset = StandardCharsets.UTF_8;
        registerPanelCallback(new String(callbackData, callbackCharset), new VcallResetListener(this));
        // The bag request comes before the room request; init then shows the panel at once only
        // when the state asks for it and no panel exists yet.
        giftData.requestBagGifts();
        giftData.requestRoomGifts(true);
        if (sendInfo.showPanel && giftPanel == null) {
            createGiftPanel().showImmediately(m, DIALOG_TAG);
        }
    }

    /**
     * Gives a 30 ms buzz when the stored setting, read with a default of 1, equals 1.
     */
    public void vibrate() {
        String firstText = DeviceChecks.firstText;
        byte[] sectionData = {};
        byte[] sectionKey = {-76, 20};
        int sectionIndex = 0;
        int sectionKeyIndex = 0;
        while (sectionIndex < 16) {
            if (sectionKeyIndex >= 2) {
                sectionKeyIndex = 0;
            }
            sectionData[sectionIndex] ^= sectionKey[sectionKeyIndex];
            sectionIndex++;
            sectionKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String section = new String(sectionData, charset);
        byte[] nameData = {};
        byte[] nameKey = {-72, 73};
        int nameIndex = 0;
        int nameKeyIndex = 0;
        while (nameIndex < 7) {
            if (nameKeyIndex >= 2) {
                nameKeyIndex = 0;
            }
            nameData[nameIndex] ^= nameKey[nameKeyIndex];
            nameIndex++;
            nameKeyIndex++;
        }
        Charset nameCharset = StandardCharsets.UTF_8;
        if (!(ConfigStore.getInt(section, new String(nameData, nameCharset), 1) == 1)) {
            return;
        }
        Vibrator current = CommonsSDK.getVibrator(context);
        vibrator = current;
        if (current != null) {
            try {
                // From API 26 a one-shot VibrationEffect at the default strength is used; older
                // versions call vibrate(long). Any exception is only logged.
                if (Build.VERSION.SDK_INT >= 26) {
                    VibrationEffect effect = VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(effect);
                } else {
                    current.vibrate(30L);
                }
            } catch (Exception e) {
                AppUtils.logInfo(e.toString());
            }
        }
    }

    public void dismissPanel() {
        LMDialogFragmentProxy panel = giftPanel;
        if (panel != null) {
            panel.dismiss();
        }
    }

    /**
     * 根据giftType&giftId 查找礼物
     * @param type 礼物Type
     * @param storeCode 礼物Code
     * @return Found gift condition.
     */
    public Product findGiftByTypeAndName(int type, String storeCode) {
        // An empty store code returns null. Otherwise the result is the first gift in tab order
        // whose type code and store code both match, or null.
        if (TextUtils.isEmpty(storeCode)) {
            return null;
        }
        // Like findGiftByCode, this needs pageData to hold a value.
        List<CopyableEntry> catelogs = giftData.pageData.getValue().tabs;
        Product found = null;
        if (catelogs != null) {
            out: for (CopyableEntry data : catelogs) {
                if (data == null) {
                    continue;
                }
                List<Product> giftList = data.items;
                if (giftList == null) {
                    continue;
                }
                for (Product g : giftList) {
                    if (g == null) {
                        continue;
                    }
                    Boolean flag = g.typeCode == type && TextUtils.equals(g.storeCode, storeCode);
                    if (flag != null && flag) {
                        found = g;
                        break out;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Returns the call users a gift goes to, or null when this does not apply: there is no panel,
     * the panel is hidden with no active combo holder, or there is no nine-seat view or host
     * callback.
     */
    public final List<String> getVcallUserIds(@NonNull SelectionObservable.Selectable selectable, @Nullable IntHolder pendingGiftLv) {
        GiftPanelDialog panel = giftPanel;
        if (panel == null) {
            return null;
        }
        // A hidden panel still gets the list during an active combo, so combo sends keep their
        // seat targets after the panel closes.
        if (!isPanelShowing() && (pendingGiftLv == null || !pendingGiftLv.active)) {
            return null;
        }
        GiftTargetView nineBeamView = panel.nineBeamView;
        List<String> result = null;
        if (nineBeamView != null) {
            List<String> list = new ArrayList<>();
            if (nineBeamView.hostCallback != null) {
                // When the view does not contain the item, the result is an empty list rather than
                // null; dispatchSend passes it to GiftListRequest.hasItems.
                if (nineBeamView.contains(selectable) && nineBeamView.hostCallback.getUserList() != null
                        && nineBeamView.hostCallback.getUserList().users != null) {
                    for (EmojiPreviewQueue hotSeatItem : nineBeamView.hostCallback.getUserList().users) {
                        VCallUser user = hotSeatItem.user;
                        // Users with an empty uid, and the current user compared by token, are
                        // left out.
                        if (user != null && !TextUtils.isEmpty(user.uid) && !user.uid.equals(UserManager.instance.getToken())) {
                            list.add(user.uid);
                        }
                    }
                }
                result = list;
            }
        }
        return result;
    }

    /**
     * Returns the meta key of the selected category, or an empty string. Example: with
     * selectedIndex -1, get throws and the catch returns "".
     */
    public String getCurrentGiftTitle() {
        String title = "";
        try {
            List<CopyableEntry> categories = getGiftCategories();
            int size = categories.size();
            int index = selectedIndex;
            if (size > index && categories.get(index).meta != null) {
                String key = categories.get(selectedIndex).meta.key;
                if (!TextUtils.isEmpty(key)) {
                    title = key;
                }
            }
        } catch (Exception e) {
        }
        return title;
    }

    /**
     * Class name, a separator and the identity hash together, so each instance has its own tag.
     * onDestroy cancels requests sent under it, such as user refreshes started by the BooleanEvent
     * handler.
     */
    public final String getLogTag() {
        StringBuilder builder = new StringBuilder().append(getClass().getSimpleName());
        byte[] data = {96};
        byte[] key = {63, 7};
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
        return builder.append(new String(data, charset)).append(hashCode()).toString();
    }

    /**
     * In preview mode a stored preference decides; otherwise sending is allowed unless noCharge is
     * set.
     */
    public final boolean isSendAllowed() {
        if (DeviceChecks.isPreviewMode()) {
            return Preferences.of(AppManager.application).isEnabled();
        }
        return !noCharge;
    }

    /**
     * Passes only the quantity from the result to the count-based overload below.
     */
    public final void postGiftMessage(Product gift, GiftListRequest.GiftItem result) {
        postGiftMessage(gift, result.quantity);
    }

    /**
     * 礼物送出后在公屏发一条系统消息
     */
    public final void sendSystemMessage(Product gift, GiftListRequest.GiftItem item) {
        postGiftMessage(gift, item.quantity);
    }

    /**
     * Adds a system message to the chat only when a message host, an other target and the gift all
     * exist.
     */
    public final void postGiftMessage(Product gift, int count) {
        SendGiftTargetInfo target = sendInfo.otherTarget;
        MessageHost host = messageHost;
        if (host != null && target != null && gift != null) {
            // A count of zero or less is shown as 1; for example a quantity of 0 gives the text
            // for one gift.
            int shownCount = count <= 0 ? 1 : count;
            String text = ResourceProvider.getInstance().getFormattedString(R.string.hjx,
                    UserManager.instance.getCurrentUser().hometown, gift.title, target.nickName, shownCount);
            ((ChatFragment.MessageHostAdapter) host).getFragment().addMessage(new SystemMsgContent(text));
        }
    }

    /**
     * Returns the type-46 gifts whose image URL matches, or null for an empty URL.
     */
    public List<Product> findCountdownGifts(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        HashMap<String, Product> pendingMap = new HashMap<>();
        GiftPanelPresenter presenter = giftData;
        Objects.requireNonNull(presenter);
        ArrayList<Product> filter = new ArrayList<>();
        List<CopyableEntry> allPanelList = presenter.pageData.getValue().tabs;
        if (allPanelList != null) {
            for (CopyableEntry panelList : allPanelList) {
                if (panelList == null) {
                    continue;
                }
                List<Product> panelChild = panelList.items;
                if (panelChild == null) {
                    continue;
                }
                for (Product child : panelChild) {
                    if (child == null) {
                        continue;
                    }
                    // Featured matches are also stored for the URL in pendingGifts. A call that
                    // finds no featured gift leaves any earlier entry for the URL as it was.
                    boolean flag = child.typeCode == 46 && child.imageUrl.equals(imageUrl);
                    if (flag && child.featured) {
                        pendingMap.put(child.productId, child);
                    }
                    Boolean result = flag;
                    if (result != null && result) {
                        filter.add(child);
                    }
                }
            }
        }
        if (!pendingMap.isEmpty()) {
            pendingGifts.put(imageUrl, pendingMap);
        }
        return filter;
    }

    /**
     * The selected category's sort value as text, or an empty string when selectedIndex is out of
     * range.
     */
    public String getCurrentCategoryId() {
        List<CopyableEntry> categories = getGiftCategories();
        int index = selectedIndex;
        if (index >= 0 && index < categories.size()) {
            return String.valueOf(categories.get(index).sort);
        }
        return "";
    }

    /**
     * Session states 1 and 3 count as connecting. Call gifts need this or isCallOngoing, while
     * private-call gifts need an ongoing call.
     */
    public boolean isCallConnecting() {
        RoomHost host = this.roomHost;
        boolean connecting = false;
        if (host != null) {
            ChatFraSdk.LiveCallback callback = ((LiveRoomFragment.RoomHostAdapter) host).getFragment().liveCallback;
            if (callback != null) {
                int sessionState = callback.getSessionId();
                if (sessionState == 1 || sessionState == 3) {
                    connecting = true;
                }
            }
        }
        return connecting;
    }

    /**
     * Only session state 2 counts as an ongoing call; without a room host or live callback the
     * result is false.
     */
    public boolean isCallOngoing() {
        RoomHost host = this.roomHost;
        boolean ongoing = false;
        if (host != null) {
            ChatFraSdk.LiveCallback callback = ((LiveRoomFragment.RoomHostAdapter) host).getFragment().liveCallback;
            if (callback != null && callback.getSessionId() == 2) {
                ongoing = true;
            }
        }
        return ongoing;
    }

    /**
     * With no send queue it reports idle.
     */
    public boolean isPlaybackIdle() {
        BonusFilter filter = sendQueue;
        return filter == null || filter.checkAvailable();
    }

    /**
     * False before the first panel exists, so the send and selection paths treat that case as
     * hidden.
     */
    public boolean isPanelShowing() {
        LMDialogFragmentProxy panel = giftPanel;
        return panel != null && panel.isShowing();
    }

    public void notifyEventDone() {
        GiftEventListener listener = this.eventListener;
        if (listener != null) {
            listener.onDone();
        }
    }

    /**
     * Selects again the user whose id matches the view's target, then turns the send button back
     * on even when no target or callback exists.
     */
    public void refreshVcallButton() {
        GiftPanelDialog panel = giftPanel;
        if (panel != null) {
            GiftTargetView nineBeamView = panel.nineBeamView;
            if (nineBeamView != null) {
                SendGiftTargetInfo target = nineBeamView.targetInfo;
                if (target != null) {
                    BaseVcallControl.GiftVcallHostCallback callback = nineBeamView.hostCallback;
                    if (callback != null) {
                        nineBeamView.updateSelection(callback.findUser(target.userId), nineBeamView.targetInfo.userId);
                    }
                }
                ImageView sendButton = nineBeamView.sendButton;
                if (sendButton != null) {
                    sendButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Opens the combo dialog in the room fragment's child fragment manager and returns early when
     * the fragment is not added.
     */
    public void showComboDialog(SelectionObservable.Selectable item, @NonNull CopyableState param) {
        LiveRoomFragment.FragmentHostAdapter host = (LiveRoomFragment.FragmentHostAdapter) fragmentHost;
        boolean added = host.getFragment().isAdded();
        FragmentManager manager = null;
        if ((added ? host.getFragment().getChildFragmentManager() : null) == null) {
            return;
        }
        GiftComboController current = comboController;
        // A running combo is reset before the new dialog, so only one combo counts at a time.
        if (current != null && current.active) {
            current.reset();
        }
        if (comboController == null) {
            PlayerCallbackAdapter adapter = new PlayerCallbackAdapter(this);
            comboController = new GiftComboController(adapter, this);
        }
        if (item instanceof Product) {
            Product g = (Product) item;
            // noCharge is set when the product's noCharge field is 0, and cleared again when the
            // product has extra info with a season id; isSendAllowed then reads it.
            boolean free = g.noCharge == 0;
            noCharge = free;
            StatsInfo info = g.extraInfo;
            if (free && info != null && !TextUtils.isEmpty(info.seasonId)) {
                noCharge = false;
            }
        }
        // The permission is taken once here and passed into ComboSendCallback; later changes to
        // noCharge do not reach an open dialog.
        boolean canSend = isSendAllowed();
        ComboDialog dialog = new ComboDialog();
        dialog.listener = new ComboSendCallback(this, dialog, canSend, param, item);
        LiveRoomFragment.FragmentHostAdapter dialogHost = (LiveRoomFragment.FragmentHostAdapter) fragmentHost;
        if (dialogHost.getFragment().isAdded()) {
            manager = dialogHost.getFragment().getChildFragmentManager();
        }
        byte[] data = {};
        byte[] key = {90, 57};
        int index = 0;
        int keyIndex = 0;
        while (index < 11) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The manager is fetched again from the fragment, after the same isAdded check as above.
        dialog.show2(manager, new String(data, charset));
    }

    /**
     * Ends the combo. On the first finished send only, the panel reopens when it is hidden and
     * closeDirectly is true.
     */
    public final void onSendFinished(boolean closeDirectly) {
        stopCombo();
        // showCount rises on every call, so from the second finished send on this branch is always
        // skipped.
        if (showCount == 0 && !isPanelShowing() && closeDirectly) {
            FragmentHost fragmentListener = fragmentHost;
            if (fragmentListener != null) {
                ((LiveRoomFragment.FragmentHostAdapter) fragmentListener).openPanel();
            }
        }
        showCount++;
    }

    /**
     * Rebinds the nine-seat view to the target it already shows, so its content is redrawn from
     * current data.
     */
    public void refreshVcallView() {
        GiftPanelDialog panel = giftPanel;
        if (panel != null) {
            GiftTargetView giftTargetView = panel.nineBeamView;
            if (giftTargetView != null) {
                giftTargetView.setData(giftTargetView.targetInfo);
            }
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
        // The isRegistered check keeps a repeated onCreate from registering twice, so each event
        // handler below runs once per event.
        if (!EventDispatcher.get().isRegistered(this)) {
            EventDispatcher.get().register(this);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // Clears panel receivers first, so panel events that arrive during teardown reach no one.
        panelCallbacks.clear();
        Vibrator current = vibrator;
        if (current != null) {
            try {
                // A failure to cancel the vibration is logged and the reference is dropped anyway.
                current.cancel();
            } catch (Exception ex) {
                byte[] tagData = {};
                byte[] tagKey = {22, -61};
                int tagIndex = 0;
                int tagKeyIndex = 0;
                while (tagIndex < 14) {
                    if (tagKeyIndex >= 2) {
                        tagKeyIndex = 0;
                    }
                    tagData[tagIndex] ^= tagKey[tagKeyIndex];
                    tagIndex++;
                    tagKeyIndex++;
                }
                Charset tagCharset = StandardCharsets.UTF_8;
                Logger.error(new String(tagData, tagCharset), ex.getMessage());
                byte[] textData = {};
                byte[] textKey = {26, -14};
                int textIndex = 0;
                int textKeyIndex = 0;
                while (textIndex < 14) {
                    if (textKeyIndex >= 2) {
                        textKeyIndex = 0;
                    }
                    textData[textIndex] ^= textKey[textKeyIndex];
                    textIndex++;
                    textKeyIndex++;
                }
                Charset textCharset = StandardCharsets.UTF_8;
                new String(textData, textCharset);
                if (ex.getMessage() != null) {
                    ex.getMessage();
                }
            }
            vibrator = null;
        }
        Dialog2 dialog = loadingDialog;
        if (dialog != null && dialog.isShow()) {
            loadingDialog.dismiss();
        }
        HttpManager httpManager = HttpManager.sInstance;
        getLogTag();
        byte[] data = {};
        byte[] key = {-87, 111};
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
        // Cancels HTTP requests tagged with this instance's getLogTag value; requests sent under
        // another tag are not affected by this call.
        HttpManager.getInstance().cancelByTag(getLogTag());
        // Set before the event bus is left, so reportError and the gift-message handler stop at
        // once.
        destroyed = true;
        if (EventDispatcher.get().isRegistered(this)) {
            EventDispatcher.get().unregister(this);
        }
        // CountdownManager is a single shared instance, so this reset clears countdowns, the
        // timer, its counters and its listeners for every user, not just this controller.
        CountdownManager manager = CountdownManager.InstanceHolder.INSTANCE;
        manager.callback = null;
        manager.cancelTimer();
        Map<String, Pair<Long, Long>> countdowns = manager.countdowns;
        if (countdowns != null) {
            countdowns.clear();
            manager.countdowns = null;
        }
        if (manager.timer != null) {
            manager.timer = null;
        }
        manager.stage = 0;
        manager.startMillis = 0L;
        manager.elapsedSeconds = 0L;
        manager.listeners.clear();
        recycledViews.clear();
    }

    /**
     * 特殊礼物送出后的反馈效果
     */
    public void playEffect(Product product, GiftListRequest.GiftItem item) {
        if (product != null && item != null) {
            vibrate();
        }
    }

    /**
     * 在面板中选中背包礼物
     */
    public void selectGift(WrappedItem gift, CopyableState state) {
        // With a panel the click goes through the panel as a normal gift click; without one the
        // selection is kept in targetHolder, which a later panel receives.
        GiftPanelDialog panel = giftPanel;
        if (panel != null) {
            panel.handleGiftClick(gift, state.title, false, false);
        } else if (gift != null) {
            targetHolder.select(gift, state.title, false);
        }
    }

    /**
     * 粉丝团礼物提示确认后继续赠送选中的礼物
     */
    public void onTipsConfirmed(boolean enabled) {
        GiftPanelDialog panel = giftPanel;
        // Sends again only when the user confirmed and a panel exists.
        if (enabled && panel != null) {
            panel.sendGift(false);
        }
    }

    /**
     * 礼物送出成功
     */
    public void onProductSent(Product product) {
        // postValue makes this safe to call off the main thread; the panel refresh and listener
        // call run on the calling thread.
        sendSucceeded.postValue(Boolean.TRUE);
        GiftPanelDialog panel = giftPanel;
        if (panel != null) {
            panel.refreshSendState();
        }
        GiftPanelCallbackListener listener = inputListener;
        if (listener != null && product != null) {
            listener.onSelected(product.productId);
        }
    }

    /**
     * 余额变化后更新面板
     */
    public void updateBalance(int balance) {
        // Writes coinCount, while updateBalanceView reads coinBalance for its update.
        UserManager.instance.getCurrentUser().coinCount = balance;
        updateBalanceView();
    }

    /**
     * Handles the answer from a confirm dialog: it dismisses the loading dialog and refreshes the
     * user, with a callback when a first payment is confirmed.
     */
    public void onEventMainThread(BooleanEvent event) {
        boolean confirmed;
        // A null event counts as not confirmed.
        if (event != null && event.enabled) {
            confirmed = true;
        } else {
            confirmed = false;
        }
        Dialog2 dialog = loadingDialog;
        if (dialog != null && dialog.isShow()) {
            loadingDialog.dismiss();
        }
        // A confirmed answer from a user who has not paid sets rechargeState to 1 and refreshes
        // with a callback; a user who has paid is refreshed without one, whatever the answer.
        if (confirmed && !UserManager.instance.getCurrentUser().hasPaid()) {
            UserManager.instance.getCurrentUser().rechargeState = 1;
            UserRefresher.refresh(new b0_2(this, 10), getLogTag());
        } else if (UserManager.instance.getCurrentUser().hasPaid()) {
            UserRefresher.refresh(null, getLogTag());
        }
        // Gift data is marked changed only for a confirmed answer.
        if (confirmed) {
            giftData.notifyDataChanged();
        }
    }

    /**
     * Ignored after onDestroy. Errors closer than one second apart are dropped, and the msg
     * argument is not passed on.
     */
    public void reportError(short type, int status, String msg) {
        if (destroyed) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Example: lastToastTime starts at 0, so the first error passes; one 600 ms later is
        // dropped and one 1100 ms after the first passes.
        if (nowTime - lastToastTime > 1000L) {
            GiftEventListener listener = this.eventListener;
            if (listener != null) {
                listener.onError(type, status, null);
            }
            lastToastTime = nowTime;
            SelectionObservable.Selectable selected = targetHolder.selected;
            // Each error that passes is also reported with the selected item and code 5.
            statsTracker.reportGift(selected, "", 5);
        }
    }

    /**
     * Stores the flag that reportGiftSent checks, marks gift data changed and redraws the panel
     * header.
     */
    public void setFullScreen(boolean fullscreen) {
        panelVisible = fullscreen;
        giftData.notifyDataChanged();
        GiftPanelDialog panel = giftPanel;
        if (panel != null) {
            panel.refreshHeader();
        }
    }

    public void updateBalanceView() {
        int balance = UserManager.instance.getCurrentUser().coinBalance;
        // Reads the coin balance now and posts the UI update to the main looper, so callers on any
        // thread can use it.
        mainHandler.post(new TaskRunnable(this, balance, 8));
    }

    /**
     * The selected category's name, or an empty string when selectedIndex is out of range.
     */
    public String getCurrentCategoryName() {
        List<CopyableEntry> categories = getGiftCategories();
        int index = selectedIndex;
        if (index >= 0 && index < categories.size()) {
            return categories.get(index).name;
        }
        return "";
    }

    public void registerPanelCallback(String key, GiftPanelEvents callback) {
        // The first receiver for a key is kept; a later registration with the same key is dropped
        // and nothing is stored.
        if (!panelCallbacks.containsKey(key)) {
            panelCallbacks.put(key, callback);
        } else {
            byte[] tagData = {};
            byte[] tagKey = {87, -59};
            int tagIndex = 0;
            int tagKeyIndex = 0;
            while (tagIndex < 6) {
                if (tagKeyIndex >= 2) {
                    tagKeyIndex = 0;
                }
                tagData[tagIndex] ^= tagKey[tagKeyIndex];
                tagIndex++;
                tagKeyIndex++;
            }
            Charset tagCharset = StandardCharsets.UTF_8;
            new String(tagData, tagCharset);
            byte[] textData = {};
            byte[] textKey = {36, 120};
            int textIndex = 0;
            int textKeyIndex = 0;
            while (textIndex < 33) {
                if (textKeyIndex >= 2) {
                    textKeyIndex = 0;
                }
                textData[textIndex] ^= textKey[textKeyIndex];
                textIndex++;
                textKeyIndex++;
            }
            Charset textCharset = StandardCharsets.UTF_8;
            new String(textData, textCharset);
        }
    }

    /**
     * Reports a sent gift to GiftStats, only when a message host exists, the panel is full screen
     * and the reporter has an other target.
     */
    public final void reportGiftSent(Product gift) {
        if (messageHost == null) {
            return;
        }
        // Tells the report whether the gift went to the default target, by comparing the two
        // target names.
        boolean sameTarget = TextUtils.equals(sendInfo.getOtherTargetName(), sendInfo.getTargetName());
        StatReporter reporter = statsTracker;
        boolean fullScreen = panelVisible;
        MessageHost host = messageHost;
        GameItem roomInfo = ((ChatFragment.MessageHostAdapter) host).getFragment().roomInfo;
        String source;
        // The source depends on the room's live type: type 1 has its own value, other rooms use
        // their sourceName, and a missing room info uses a fixed value.
        if ((roomInfo != null ? roomInfo.liveType : -1) == 1) {
            byte[] data = {};
            byte[] key = {-107, 107};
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
            source = new String(data, charset);
        } else {
            GameItem info = ((ChatFragment.MessageHostAdapter) host).getFragment().roomInfo;
            if (info != null) {
                source = info.sourceName;
            } else {
                byte[] data = {-10};
                byte[] key = {-58, -8};
                int index = 0;
                int keyIndex = 0;
                while (index < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                source = new String(data, charset);
            }
        }
        SendGiftTargetInfo target = reporter.giftTarget.otherTarget;
        if (fullScreen && target != null) {
            try {
                // The product id and price must parse as integers; if either fails, the catch
                // drops the report quietly.
                int giftId = Integer.parseInt(gift.productId);
                int price = Integer.parseInt(gift.getPrice());
                String name = target.nickName;
                GiftStats.report(name, name, source, target.extraId, sameTarget, giftId, price);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 赠送礼物
     *
     * @param g 礼物
     * @return 赠送结果码
     */
    public int sendGiftDirect(@NonNull Product g) {
        // Sends with a fresh param holding only defaults, so the price is the single unit price
        // and no combo holder is active.
        CopyableState param = new CopyableState();
        param.config = null;
        param.channel = null;
        param.comboFlag = false;
        param.count = 0;
        param.singleTarget = false;
        param.sceneType = 0;
        param.roomId = null;
        param.fromLive = false;
        param.multiGuest = false;
        param.requestTag = null;
        param.progress = 0;
        param.title = null;
        param.loaded = false;
        param.index = 0;
        param.targetName = null;
        param.level = 0;
        param.callback = null;
        param.payload = null;
        return trySendGift(g, param);
    }

    /**
     * Sets the panel's send button to DISABLE, then checks a preference tied to the current user's
     * token.
     */
    public void disableSendButton() {
        GiftPanelDialog panel = giftPanel;
        if (panel != null) {
            panel.setSendButtonState(GiftSendUtils.SEND_BUTTON_STATE.DISABLE);
            Preferences preferences = Preferences.of(panel.mContext);
            String currentUserId = UserManager.instance.getToken();
            StringBuilder builder = CommonHelper.newBuilderFor(preferences);
            byte[] data = {};
            byte[] key = {127, -53};
            int index = 0;
            int keyIndex = 0;
            while (index < 23) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // When the preference test fails, GiftAnimationRunnable is posted on the panel's
            // handler 800 ms later.
            if (!CommonHelpers.appendAndTest(builder, new String(data, charset), currentUserId, preferences, false)) {
                panel.handler.postDelayed(new GiftAnimationRunnable(panel, 0), 800L);
            }
        }
    }

    /**
     * Checks whether a gift may be sent and dispatches it, returning 0 on success or a negative
     * code; -10000 means an exception was caught.
     */
    public int trySendGift(@NonNull Product gift, @NonNull CopyableState param) {
        Context context = this.context;
        ResponseStatus config = param.config;
        // The gift becomes the selected item, with the tag already stored, before any check, so it
        // stays selected even when sending is refused.
        targetHolder.select(gift, targetHolder.selectedTag, false);
        try {
            // Queued kinds skip every check below: the gift goes to sendQueue, if there is one,
            // and the method returns 0.
            if (Product.isKindCode23(gift.typeCode)) {
                int queueState = gift.queueState;
                int idleState = BonusFilter.guideMode;
                if (queueState == 0) {
                    BonusFilter filter = sendQueue;
                    if (filter != null) {
                        filter.enqueue(gift);
                    }
                    return 0;
                }
            }
            long level = UserManager.instance.getCurrentUser().userLevel;
            double starBalance = UserManager.instance.getCurrentUser().starBalance;
            int coinBalance = UserManager.instance.getCurrentUser().coinBalance;
            int ticketBalance = UserManager.instance.getCurrentUser().ticketBalance;
            // The price follows calcPrice: the payload total in zero mode, count × unit price with
            // a config, otherwise the unit price.
            int price = calcPrice(gift, config, param.payload);
            byte[] data = {};
            byte[] key = {0, -62};
            XorCodec codec = CryptoTables.codec;
            AppUtils.logInfo(codec.decode(data, key) + UserManager.instance.getToken()
                    + codec.decode(new byte[]{}, new byte[]{}) + UserManager.instance.getCurrentUser().hometown
                    + codec.decode(new byte[]{}, new byte[]{}) + sendInfo.userId + codec.decode(new byte[]{}, new byte[]{}) + level
                    + codec.decode(new byte[]{}, new byte[]{}) + coinBalance + codec.decode(new byte[]{}, new byte[]{}) + ticketBalance
                    + codec.decode(new byte[]{}, new byte[]{}) + price
                    + codec.decode(new byte[]{}, new byte[]{}) + gift);
            // Checks run when the gift is not a call, private-call or VIP gift, or when isValid()
            // is false. A special gift while isValid() is true skips to the -10 message at the
            // end.
            if (!gift.isCallGift() && !gift.isPrivateCallGift() && !gift.isVipGift() || !UserManager.instance.isValid()) {
                if (GiftUtils.showSelfGiftToast(context, sendInfo)) {
                    return -600;
                }
                // A lock-type-1 gift still below its unlock target shows its unlock tip and
                // returns -20.
                if (gift.lockType == 1 && gift.unlockProgress < gift.unlockTarget) {
                    ToastUtils.showToastText(context, ResourceProvider.getInstance().getFormattedString(R.string.gnu, gift.unlockTip), 0);
                    return -20;
                }
                // A call gift without a connecting or ongoing call asks the room to show its tip
                // and returns -50; a private-call gift without an ongoing call does the same and
                // returns -51.
                if (gift.isCallGift()) {
                    if (!isCallConnecting() && !isCallOngoing()) {
                        RoomHost host = this.roomHost;
                        if (host != null) {
                            ((LiveRoomFragment.RoomHostAdapter) host).showCallTip(false);
                        }
                        return -50;
                    }
                } else if (gift.isPrivateCallGift()) {
                    if (!isCallOngoing()) {
                        RoomHost host = this.roomHost;
                        if (host != null) {
                            ((LiveRoomFragment.RoomHostAdapter) host).showCallTip(true);
                        }
                        return -51;
                    }
                } else if (gift.isVipGift()) {
                    BaseContent.VipLevelInfo info = UserManager.instance.getCurrentUser().vipLevelInfo;
                    boolean locked;
                    if (info != null) {
                        int vipType = gift.vipType;
                        int userVipType = info.type;
                        // With the same VIP type the user's level must be at least the gift's;
                        // otherwise the user's type must be at least the gift's. Example: gift
                        // type 1 level 3 against user type 1 level 2 is locked and returns -31.
                        if (vipType == userVipType ? gift.vipLevel <= info.level : vipType <= userVipType) {
                            locked = false;
                        } else {
                            locked = true;
                        }
                    } else {
                        locked = true;
                    }
                    if (locked) {
                        String text = ResourceProvider.getInstance().getFormattedString(R.string.ktv, String.valueOf(gift.vipLevel));
                        // For VIP type 2 the toast text has one part replaced before it is shown.
                        ToastUtils.showToastText(context,
                                gift.vipType == 2 && text != null
                                && text.contains(codec.decode(new byte[]{}, new byte[]{}))
                                ? text.replace(codec.decode(new byte[]{}, new byte[]{}),
                                codec.decode(new byte[]{}, new byte[]{})) : text, 0);
                        return -31;
                    }
                } else {
                    int type = gift.typeCode;
                    // Type 37 needs bind info on the user (-10 without it) and a limit not yet
                    // reached (-500).
                    if (type == 37) {
                        if (TextUtils.isEmpty(UserManager.instance.getCurrentUser().bindInfo)) {
                            ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.eaj), 0);
                            return -10;
                        }
                        if (gift.isLimitReached()) {
                            ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.eak), 0);
                            return -500;
                        }
                    } else {
                        int requiredLevel = gift.requiredLevel;
                        // Level 120 as the requirement always refuses, with a different string for
                        // users who are at level 120. Example: requirement 10 for a level-8 user
                        // shows the formatted text and returns -60.
                        if (level < requiredLevel || requiredLevel == 120) {
                            ToastUtils.showToastText(context,
                                    requiredLevel == 120
                                    ? ResourceProvider.getInstance()
                                    .getString(level == 120L ? R.string.eno : R.string.enk)
                                    : ResourceProvider.getInstance().getFormattedString(R.string.enj, Integer.valueOf(gift.requiredLevel)), 0);
                            return -60;
                        }
                        // Because of the else-if chain, a gift with noCharge 5001 gets only the
                        // resource check, never the type-47, 51 or 59 limit checks. A missing
                        // local path or file returns -80.
                        if (gift.noCharge == 5001) {
                            String model = gift.model;
                            String path = "";
                            if (!TextUtils.isEmpty(model)) {
                                String rootDir = ResourceLoader.ROOT_DIR;
                                path = ResourceLoader.Holder.INSTANCE.getResourcePath(model,
                                        codec.decode(new byte[]{}, new byte[]{}), false);
                            }
                            if (TextUtils.isEmpty(path)) {
                                ToastUtils.showToast(context, R.string.bqo, 0);
                                return -80;
                            }
                            String baseDir = ResourceLoader.ROOT_DIR;
                            if (!ResourceLoader.Holder.INSTANCE.exists(path + codec.decode(new byte[]{}, new byte[]{}))) {
                                ToastUtils.showToast(context, R.string.bqo, 0);
                                return -80;
                            }
                        } else if (type == 47) {
                            // Limit checks return -500: type 47 shows its limit count, type 51
                            // reports event 15106 and asks the host to show a limit tip, and type
                            // 59 refuses while activityState is 0 or 1.
                            if (gift.isLimitReached()) {
                                String limit = String.valueOf(gift.limitCount);
                                ToastUtils.showToastText(context, ResourceProvider.getInstance().getFormattedString(R.string.ipr, limit), 0);
                                return -500;
                            }
                        } else if (type == 51) {
                            if (gift.isLimitReached()) {
                                StatsReporter.report(15106, "");
                                FragmentHost host = fragmentHost;
                                if (host != null) {
                                    String name = sendInfo.getOtherTargetName();
                                    ((LiveRoomFragment.FragmentHostAdapter) host).showLimitTip(name);
                                }
                                return -500;
                            }
                        } else if (type == 59) {
                            int activityState = gift.activityState;
                            if (activityState == 0 || activityState == 1) {
                                if (!TextUtils.isEmpty(gift.activityTip)) {
                                    ToastUtils.showToastText(context, gift.activityTip, 0);
                                }
                                return -500;
                            }
                        }
                    }
                }
                System.currentTimeMillis();
                // Counted after all the eligibility checks but before the balance checks, so a
                // send refused for a low balance still increases the counter.
                CounterHolder previous = this.sendCounts.get(gift.productId);
                int sendCount = previous != null ? previous.value + 1 : 1;
                CounterHolder counter = new CounterHolder();
                counter.value = sendCount;
                this.sendCounts.put(gift.productId, counter);
                // The gift decides which balance pays: tickets for selectable gifts (-100), stars
                // for completed ones (-200), coins otherwise (-300, which also calls reportError).
                if (gift.isSelectable()) {
                    if (ticketBalance < price) {
                        notifyEventDone();
                        if (sendInfo.isHost) {
                            ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.dsk), 1000);
                        }
                        return -100;
                    }
                } else if (gift.isCompleted()) {
                    if (starBalance < price) {
                        ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.ith), 1000);
                        return -200;
                    }
                } else if (coinBalance < price) {
                    reportError((short) 2, 101, null);
                    ToastUtils.showToastText(context, ResourceProvider.getInstance().getString(R.string.bes), 1000);
                    return -300;
                }
                // A normal gift that passed every check is still stopped with -11 when isValid()
                // is true.
                if (UserManager.instance.isValid()) {
                    MessageHelper.showMessage((Activity) context, codec.decode(new byte[]{}, new byte[]{}));
                    return -11;
                }
                // The click is recorded only for sends that are really dispatched, and its tag is
                // copied onto the gift.
                recordSendAttempt(gift);
                gift.brand = rapidClick.tag;
                param.title = param.title;
                // Progress 101 marks sends from this path; dispatchSend treats 114 in a special
                // way instead.
                param.progress = 101;
                dispatchSend(gift, param);
                return 0;
            }
            MessageHelper.showMessage((Activity) context, codec.decode(new byte[]{}, new byte[]{}));
            return -10;
        } catch (Exception e) {
            return -10000;
        }
    }

    /**
     * Sends with default params and the given progress, skipping every check in trySendGift.
     */
    public void sendItem(CommonItem item, int progress) {
        CopyableState param = new CopyableState();
        param.config = null;
        param.channel = null;
        param.comboFlag = false;
        param.count = 0;
        param.singleTarget = false;
        param.sceneType = 0;
        param.roomId = null;
        param.fromLive = false;
        param.multiGuest = false;
        param.requestTag = null;
        param.progress = progress;
        param.title = null;
        param.loaded = false;
        param.index = 0;
        param.targetName = null;
        param.level = 0;
        param.callback = null;
        param.payload = null;
        dispatchSend(item, param);
    }

    /**
     * Reports a panel event with the given action: the label comes from the default target for
     * single-target panels, otherwise from the other target.
     */
    public void reportPanelExposure(int action) {
        GiftPanelState state = this.sendInfo;
        SendGiftTargetInfo other = state.otherTarget;
        SendGiftTargetInfo target = state.target;
        GiftEventRecord record = new GiftEventRecord();
        record.status = 0;
        byte[] data = {-59};
        byte[] key = {-12, 51};
        int index = 0;
        int keyIndex = 0;
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        record.source = new String(data, charset);
        // When neither choice gives a label, labelId stays unset. sceneType is always set from the
        // state afterwards.
        if (state.isSingleTarget() && target != null) {
            record.labelId = target.labelId;
        } else if (other != null) {
            record.labelId = other.labelId;
        }
        if (other != null) {
            record.targetName = other.nickName;
            record.sceneType = String.valueOf(state.balance);
        }
        record.sceneType = String.valueOf(state.balance);
        record.userId = UserManager.instance.getToken();
        record.coinBalance = UserManager.instance.getCurrentUser().coinBalance;
        record.userLevel = UserManager.instance.getCurrentUser().userLevel;
        record.action = action;
        GiftEventReporter.INSTANCE.report(true, false, record);
    }

    /**
     * Same as the two-argument overload but keeps the given title in the param.
     */
    public void sendItem(CommonItem item, String title, int progress) {
        CopyableState param = new CopyableState();
        param.config = null;
        param.channel = null;
        param.comboFlag = false;
        param.count = 0;
        param.singleTarget = false;
        param.sceneType = 0;
        param.roomId = null;
        param.fromLive = false;
        param.multiGuest = false;
        param.requestTag = null;
        param.progress = progress;
        param.title = title;
        param.loaded = false;
        param.index = 0;
        param.targetName = null;
        param.level = 0;
        param.callback = null;
        param.payload = null;
        dispatchSend(item, param);
    }

    /**
     * Builds and posts the send request for a room gift. Items that are not Products are ignored,
     * and sendInfo.otherTarget must be non-null, because it is dereferenced without a check.
     */
    public void dispatchSend(CommonItem item, @NonNull CopyableState param) {
        if (!(item instanceof Product)) {
            return;
        }
        PayloadHolder payload = param.payload;
        int ctp = param.progress;
        Product giftInfo = (Product) item;
        // The seat list is computed here only to set param.loaded; the builder asks for it again
        // below.
        boolean choiceValid = GiftListRequest.hasItems(getVcallUserIds(giftInfo, param.callback));
        // In zero mode the payload's JSON becomes the gift's tag, which the request then carries.
        if (giftInfo.isZeroMode() && payload != null) {
            giftInfo.tag = payload.json.toString();
        }
        // Progress 114 closes the panel's popups while it is showing.
        if (ctp == 114) {
            GiftPanelDialog panel = giftPanel;
            if (panel != null && panel.isShowing()) {
                panel.dismissPopups();
            }
        }
        SendGiftTargetInfo target = this.sendInfo.otherTarget;
        // This changes the shared otherTarget: when the target's user id equals its room name,
        // ignoring case, the gift type becomes COMMON for this and later sends.
        if (target.giftType == CommonsSDK.GiftType.RENDABEX && target.userId.equalsIgnoreCase(target.roomName)) {
            target.giftType = CommonsSDK.GiftType.COMMON;
        }
        // The kind value sent with the request is chosen in this order: completed, then
        // selectable, then any other gift.
        boolean completed = giftInfo.isCompleted();
        String key;
        if (completed) {
            byte[] data = {};
            byte[] keyBytes = {110, 124};
            int keyIndex = 0;
            int index = 0;
            while (index < 3) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= keyBytes[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            key = new String(data, charset);
        } else if (giftInfo.isSelectable()) {
            byte[] data = {};
            byte[] keyBytes = {54, 92};
            int index = 0;
            int keyIndex = 0;
            while (index < 3) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= keyBytes[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            key = new String(data, charset);
        } else {
            byte[] data = {};
            byte[] keyBytes = {52, 67};
            int index = 0;
            int keyIndex = 0;
            while (index < 3) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= keyBytes[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            key = new String(data, charset);
        }
        // The count is chosen in this order: the payload offset in zero mode, the gift sequence
        // for progress 114 (at least 1, so 0 becomes 1), an active combo holder's value, the extra
        // info code, and finally 1.
        int userId;
        if (giftInfo.isZeroMode() && payload != null) {
            userId = payload.offset;
        } else if (ctp == 114) {
            userId = giftInfo.sequence;
            if (userId <= 0) {
                userId = 1;
            }
        } else {
            IntHolder holder = param.callback;
            if (holder != null && holder.active) {
                userId = holder.value;
            } else {
                StatsInfo info = giftInfo.extraInfo;
                if (info != null) {
                    userId = info.code;
                } else {
                    userId = 1;
                }
            }
        }
        byte[] sceneData = {121};
        XorCodec codec = CryptoTables.codec;
        String scene = codec.decode(sceneData, new byte[]{});
        GiftPanelState state = this.sendInfo;
        // The scene is chosen as in sendBagGift; the value taken before this line is used only
        // when the state has no host role and no fragment host exists.
        if (state.isHost && state.balance == 8) {
            scene = codec.decode(new byte[]{}, new byte[]{});
        } else {
            FragmentHost host = fragmentHost;
            if (host != null) {
                String token = UserManager.instance.getToken();
                scene = ((LiveRoomFragment.FragmentHostAdapter) host).getFragment().isAnchor() && this.sendInfo.balance == 8
                        ? codec.decode(new byte[]{}, new byte[]{}) : codec.decode(new byte[]{}, new byte[]{});
            }
        }
        // Fields are set under the builder's own names: the count goes into userId, the product id
        // into nickname and the other target's name into avatarUrl.
        PraiseConfig.Builder builder = new PraiseConfig.Builder();
        builder.userId = userId;
        builder.nickname = giftInfo.productId;
        builder.avatarUrl = this.sendInfo.getOtherTargetName();
        builder.openId = codec.decode(new byte[]{}, new byte[]{});
        builder.title = codec.decode(new byte[]{}, new byte[]{});
        builder.subtitle = key;
        builder.url = target.nickName;
        builder.shareText = target.giftType.getKey();
        GiftPanelState roomState = this.sendInfo;
        builder.channel = roomState.roomId;
        builder.extra = roomState.sessionId;
        builder.autoPraise = item.isPlaying4();
        builder.silent = giftInfo.batchId;
        builder.tag = giftInfo.tag;
        builder.scene = scene;
        builder.priority = giftInfo.sequence;
        builder.tags = getVcallUserIds(giftInfo, param.callback);
        builder.message = giftInfo.activityId;
        builder.text = giftInfo.activityExtra;
        PraiseConfig config = builder.build();
        VcallManager manager = vcallManager;
        // Without a call manager the position sent is 0.
        int vPos = manager != null ? manager.getPosition() : 0;
        GiftPanelState il = this.sendInfo;
        param.roomId = il.userId;
        param.sceneType = il.balance;
        param.multiGuest = il.multiGuest;
        param.fromLive = il.fromRoom;
        param.channel = codec.decode(new byte[]{}, new byte[]{});
        param.singleTarget = this.sendInfo.isSingleTarget();
        param.requestTag = param.requestTag;
        param.progress = ctp;
        param.loaded = choiceValid;
        param.targetName = this.sendInfo.getTargetName();
        param.index = vPos;
        param.level = sendType;
        param.session = ((LiveRoomFragment.FragmentHostAdapter) fragmentHost).getFragment().giftSource;
        LMRoomGiftSendController controller = giftSendController;
        SendGiftTargetInfo defaultTarget = this.sendInfo.target;
        Objects.requireNonNull(controller);
        Objects.requireNonNull(SessionTracker.getInstance(AppManager.application.getApplicationContext()));
        Objects.requireNonNull(SessionTracker.getInstance(AppManager.application.getApplicationContext()));
        // Selectable gifts go through GiftPostCallback inside GiftListFilterCallback; other gifts
        // go through GiftSendHandlerCallback inside GiftCallbackWrapper with mode 1. Nothing is
        // sent once the send controller is destroyed.
        if (giftInfo.isSelectable()) {
            if (!controller.destroyed) {
                SendGiftTargetInfo info = target.clone();
                String requestTag = param.requestTag;
                GiftPostCallback callback = new GiftPostCallback(controller, giftInfo, param, requestTag, info);
                GiftListFilterCallback wrapper = new GiftListFilterCallback(defaultTarget, target, param, callback);
                GiftListRequest request = new GiftListRequest(config, wrapper);
                // When HttpManager.send returns a non-zero value, the gift is marked pending.
                if (HttpManager.getInstance().send(request) != 0) {
                    giftInfo.pending = true;
                }
            }
        } else if (!controller.destroyed) {
            SendGiftTargetInfo info = target.clone();
            String requestTag = param.requestTag;
            GiftSendHandlerCallback callback = new GiftSendHandlerCallback(controller, giftInfo, param, requestTag, info);
            GiftCallbackWrapper wrapper = new GiftCallbackWrapper(target, defaultTarget, param, callback, 1);
            GiftListRequest request = new GiftListRequest(config, wrapper);
            if (HttpManager.getInstance().send(request) != 0) {
                giftInfo.pending = true;
            }
        }
        // The combo dialog follows the same rule as in sendBagGift and opens even when the send
        // controller was destroyed and nothing was sent.
        if (GiftComboController.isComboGift(giftInfo)) {
            boolean skip = param.callback != null && param.callback.active;
            if (!skip) {
                showComboDialog(giftInfo, param);
            }
        }
    }

    /**
     * Computes the price that trySendGift compares with the balance.
     */
    public final int calcPrice(@NonNull Product gift, ResponseStatus config, PayloadHolder payload) {
        int fallback = 0;
        try {
            if (gift.isZeroMode()) {
                return payload != null ? payload.total : fallback;
            }
            if (config != null) {
                // Example: config code 10 with a unit price of "50" gives 500. A price that does
                // not parse is logged and gives 0.
                return config.code * Integer.parseInt(gift.getPrice());
            }
            return Integer.parseInt(gift.getPrice());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Shows a message and stops when isValid() is true; otherwise it asks the server about the
     * other target, whose nickname is used, or an empty string when there is none.
     */
    public final void requestTargetInfo(WrappedItem item) {
        boolean invalid = UserManager.instance.isValid();
        String empty = "";
        if (invalid) {
            MessageHelper.showMessage((Activity) context, "");
            return;
        }
        SendGiftTargetInfo target = sendInfo.otherTarget;
        String name = target != null ? target.nickName : empty;
        ParsedRequest request = new ParsedRequest(name, new androidx.media3.exoplayer.analytics.j_2(this, item, 7));
        HttpManager.getInstance().send(request);
    }

    /**
     * Writes into the shared selectedInfo. showGiftPanel overwrites extra on every show, so this
     * must be called after it for the value to stay.
     */
    public void setSelectExtra(int type, String value) {
        LMGiftSelectController controller = selectController;
        Objects.requireNonNull(controller);
        SelectExtra extra = new SelectExtra();
        extra.type = type;
        extra.value = value;
        controller.selectedInfo.extra = extra;
    }

    /**
     * The balance view is refreshed only when the event's orderId equals the current token.
     */
    public void onEventMainThread(PaySuccessEvent event) {
        if (event != null && TextUtils.equals(UserManager.instance.getToken(), event.orderId)) {
            updateBalanceView();
        }
    }

    /**
     * Only a positive amount schedules the follow-up task on the main handler.
     */
    public void onEventMainThread(MessageJsonCodec.StateInfo dataInfo) {
        if (dataInfo != null && dataInfo.amount > 0.0) {
            MainHandler.post(new DispatchTask2(this, 20));
        }
    }

    /**
     * Updates the stored level and experience from a push message and refreshes the panel.
     */
    public void onEventMainThread(ExpUpdateMsgContent msg) {
        if (msg != null) {
            int curLvl = msg.getCurLevel();
            long nextExp = msg.getNextExp();
            long levelExp = msg.getLevelStartExp();
            long curExp = msg.getCurExp();
            byte[] data = {};
            XorCodec codec = CryptoTables.codec;
            codec.decode(data, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            long previousLevel = lastLevel;
            long level = curLvl;
            // Gift data is marked changed only when the level rose. Example: lastLevel 5 and a
            // message with level 6.
            if (previousLevel < level) {
                giftData.notifyDataChanged();
            }
            UserManager manager = UserManager.instance;
            UserProfile cached = manager.currentUser;
            // The cached user is updated only when its stored level is not above the new level and
            // its experience is below the new value, so an older message cannot overwrite newer
            // progress.
            if (cached != null && cached.userLevel <= level && cached.experience < curExp) {
                UserProfile user = manager.getCurrentUser();
                user.userLevel = level;
                user.experience = curExp;
                user.nextLevelExperience = nextExp;
                user.levelBaseExperience = levelExp;
                // expSeed is the user id's hash XORed with the new level, and the user is saved
                // afterwards.
                user.expSeed = UserInfo2.hash(manager.currentUser.userId) ^ level;
                manager.saveUser(user);
            }
            lastLevel = level;
            GiftPanelDialog panel = giftPanel;
            if (panel != null) {
                panel.refreshGifts();
                panel.refreshHeader();
                panel.refreshLayout();
            }
        }
    }

    /**
     * Attaches magic-gift data from a gift message to the matching loaded gift, until onDestroy.
     */
    public void onEventMainThread(GiftMsgHolder event) {
        if (event != null) {
            GiftMsgContent gift = event.content;
            if (gift != null && !destroyed) {
                // Only messages with lock type 17 are handled; all others return here.
                if (gift.getLockType() != 17) {
                    return;
                }
                String giftId = gift.getGiftId();
                // Needs parsed magic info and a gift id; the panel redraws only when the gift is
                // found in the presenter.
                UserWealth magicGift = UserWealth.fromJson(gift.getMagicGiftInfo());
                if (magicGift != null && !TextUtils.isEmpty(giftId)) {
                    byte[] data = {};
                    XorCodec codec = CryptoTables.codec;
                    codec.decode(data, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});
                    magicGift.toString();
                    Product g = giftData.findGiftById(giftId);
                    if (g != null) {
                        g.magicInfo = magicGift;
                        codec.decode(new byte[]{}, new byte[]{});
                        GiftPanelDialog panel = giftPanel;
                        if (panel != null) {
                            panel.refreshGifts();
                        }
                    }
                }
            }
        }
    }

    /**
     * The four lifecycle overrides below only call the interface defaults; the work is done in
     * onCreate and onDestroy.
     */
    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    /**
     * 面板交给宿主处理的动作
     */
    public interface GiftPanelCallback {

        /**
         * Used by handleAction as the place where a panel action is handled.
         */
        boolean onCodeAction(int code, String data);

        void onTextSend(String text);

        void onPromptText(String text);

        void openPage(String url);

        /**
         * 处理面板中的动作，未处理返回false
         */
        default boolean handleAction(int type, String param) {
            // By default an action is passed to onCodeAction unchanged, and its boolean becomes
            // the result.
            return onCodeAction(type, param);
        }
    }

    /**
     * The controller calls onSelected after a successful send and when the panel reports a
     * selected gift.
     */
    public interface GiftPanelCallbackListener {

        boolean onRequest(int code, String action);

        void onSelected(String gid);

        void onDismissed(String gid);

    }

    /**
     * Has no methods; every use casts it to LiveRoomFragment.FragmentHostAdapter, so other
     * implementations would fail at those casts.
     */
    public interface FragmentHost {
    }

    public interface PanelCloseListener {
        void onClose();
    }

    /** Told when a panel that the room opened over its gifts closes. */
    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * reportError calls onError and trySendGift calls onDone when tickets are too low; the other
     * methods are called from elsewhere.
     */
    public interface GiftEventListener {

        void onError(short code, int voucherCount, String image);

        void updateBadgeCounts(int voucherCount, int balance, int mode);

        void onStart();

        void onDone();

        void onGiftSent();
    }

    /**
     * Has no methods; every use casts it to LiveRoomFragment.RoomHostAdapter, so other
     * implementations would fail at those casts.
     */
    public interface RoomHost {
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * This and the next three helpers exist so the presenter can call the controller through
     * separate interfaces; each keeps a reference to the controller.
     */
    public class CallbackHelperImpl implements GiftPanelHost {
        public final GiftController giftController = GiftController.this;
    }

    public class GiftSendEnvImpl implements GiftPageListener {
    }

    public class SendResultImpl implements GiftDialogHost {
        public final GiftController giftController = GiftController.this;
    }

    public class MessageHandlerImpl implements GiftPanelController {
        public final GiftController giftController = GiftController.this;
    }

    /**
     * Forwards panel selections to inputListener and links to panelCallback, and drops them when
     * the receiver is missing.
     */
    public class ControllerListener implements GiftPanelDialog.GiftPanelListener {
        public final GiftController outer = GiftController.this;

        @Override
        public void onGiftSelected(String pid) {
            GiftPanelCallbackListener listener = outer.inputListener;
            if (listener != null) {
                listener.onSelected(pid);
            }
        }

        /**
         * Empty links are ignored, so openPage only gets a link with content.
         */
        public void onLinkClick(String link) {
            GiftPanelCallback callback = outer.panelCallback;
            if (callback != null && !TextUtils.isEmpty(link)) {
                callback.openPage(link);
            }
        }
    }

    /**
     * Reports the result code of a send together with the product and a message.
     */
    public interface GiftResultCallback {
        void onSendResult(int result, Product product, String msg);
    }
}

/*
 * Shows danmaku items in a fixed set of row slots inside a container view. initHandler starts a
 * worker handler on a secondary looper. Its first message inflates one row per
 * config.getMaxCount() on the UI handler and marks the slots ready. enqueueContent queues content
 * and sends message 2, which places one queued item into the first free slot through
 * DanmakuItemPoster. Message 3 removes a finished item view from its row. queueLock guards the
 * slot list, slotsReady and the hand-off from the queue into a slot. sendDanmaku is separate: it
 * sends a request and builds a DanmakuMsgContent for its callback.
 */
package app.chatui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.dratanix.ui.NobilityManager;
import app.config9.AccountManager2;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.profile.ApiRequest;
import app.profile.ProfileRequest;
import app.remote2.PageCache;
import app.session.UserManager;
import app.session.UserProfile;
import app.support2.PrefStore;
import app.util.CryptoTables;
import app.util3.HandlerThreads;
import app.util3.ScreenUtils;

import com.app.immsg.msg.DanmakuMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.zalvirix.immsgmodel.MessageFlowHideBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DanmakuOverlay {

    /**
     * Guards slots, slotsReady and the claiming of a slot for queued content. It is shared between
     * the worker looper and the UI thread.
     */
    public final Object queueLock = new Object();
    /**
     * Worker handler created by initHandler. Until then it is null, and enqueueContent only queues
     * content.
     */
    public Handler handler;
    public DanmakuClickListener clickListener;
    public DanmakuConfig config;
    public ViewGroup container;
    public Context context;
    public long lastShowTime;
    public int slotCount;
    public List<DanmakuSlot> slots = new ArrayList<>();
    /**
     * False until every slot view is inflated. scanFreeSlot ignores the slots while it is false.
     */
    public boolean slotsReady = false;
    /**
     * Contents waiting for a free slot, in arrival order.
     */
    public Queue<DanmakuMsgContent> pendingContents = new ConcurrentLinkedQueue<>();
    /**
     * Caller-supplied handler; all view inflation, item posting and view removal runs through it.
     */
    public Handler uiHandler;
    /**
     * Click listener shared by item views. It forwards the content from the clicked view's
     * DanmakuViewTag, and it reports every click to the analytics auto-track helper, even when
     * nothing is forwarded.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (view != null && clickListener != null) {
                Object tag = view.getTag();
                if (tag != null && (tag instanceof DanmakuViewTag)) {
                    DanmakuMsgContent content = ((DanmakuViewTag) tag).content;
                    if (content != null) {
                        clickListener.onDanmakuClicked(content);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Receives the content of a danmaku item the user taps.
     */
    public interface DanmakuClickListener {
        void onDanmakuClicked(DanmakuMsgContent content);
    }

    /**
     * Tuning values for the overlay. In this class only getMaxCount is read, as the number of row
     * slots to build.
     */
    public interface DanmakuConfig {
        long getIntervalMillis();

        int getMaxCount();

        int getMaxLength();

        double getBaseProbability();

        double getPrimaryScale();

        double getSecondaryScale();
    }

    /**
     * Outcome of sendDanmaku: onBlocked when the caller passes blocked, onError for a failed or
     * empty response, onSkipped when the response status is not 1, and onSuccess with the built
     * content.
     */
    public interface DanmakuSendCallback {
        void onBlocked();

        void onError();

        void onSkipped();

        void onSuccess(DanmakuMsgContent content, int remaining, int type);
    }

    /**
     * One row of the overlay: its inflated view, the content currently shown in it, and whether it
     * is taken.
     */
    public static class DanmakuSlot {
        public boolean busy;
        public DanmakuMsgContent content;
        public ViewGroup view;
    }

    /**
     * Attached to an item view so that clicks and removal can find its content and the slot that
     * owns it.
     */
    public static class DanmakuViewTag {
        public DanmakuMsgContent content;
        public float speed;
        public DanmakuSlot slot;
    }

    /**
     * Runs on the secondary looper and handles three message codes: 1 builds the slot rows, 2
     * tries to place the next pending content, and 3 removes a finished item view.
     */
    public class DanmakuHandler extends Handler {

        public DanmakuHandler(Looper looper) {
            super(looper);
        }

        /**
         * Chooses the first non-busy slot under the lock, then polls one content and marks the
         * slot busy. The view work is posted to the UI handler. Each call places at most one item.
         * If the slots are not ready or none is free, the content stays queued until a later
         * message 2.
         */
        private void scanFreeSlot() {
            DanmakuSlot slot = null;
            synchronized (DanmakuOverlay.this.queueLock) {
                if (DanmakuOverlay.this.slotsReady) {
                    Iterator<DanmakuSlot> it = DanmakuOverlay.this.slots.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        DanmakuSlot next = it.next();
                        if (!next.busy) {
                            slot = next;
                            break;
                        }
                    }
                }
            }
            if (slot != null) {
                DanmakuOverlay overlay = DanmakuOverlay.this;
                if (overlay.pendingContents.size() > 0) {
                    DanmakuMsgContent content;
                    synchronized (overlay.queueLock) {
                        content = overlay.pendingContents.poll();
                        if (content != null) {
                            slot.content = content;
                            slot.busy = true;
                        }
                    }
                    // A null content means the queue was already empty at the poll, so the slot
                    // stays free.
                    if (content != null) {
                        overlay.uiHandler.post(new DanmakuItemPoster(overlay, content, slot));
                    }
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Inflating and adding views must happen on the UI handler, not on the worker
                    // looper.
                    CommonsSDK.runOnHandler(DanmakuOverlay.this.uiHandler, new Runnable() {
                        @Override
                        public void run() {
                            DanmakuOverlay overlay = DanmakuOverlay.this;
                            Context context = overlay.context;
                            // XOR-decodes the name of the inflater service
                            byte[] data = {};
                            byte[] mask = {16, -79};
                            int k = 0;
                            for (int i = 0; i < 15; i++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= mask[k];
                                k++;
                            }
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(new String(data, StandardCharsets.UTF_8));
                            // With the default SendProbabilityConfig this is 2, so two rows are
                            // built.
                            int maxCount = overlay.config.getMaxCount();
                            // If the container or inflater is missing, or maxCount is 0 or less,
                            // slotsReady stays false and no queued content is ever placed.
                            if (overlay.container != null && maxCount > 0 && inflater != null) {
                                synchronized (overlay.queueLock) {
                                    for (int i = 0; i < maxCount; i++) {
                                        ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.nx, overlay.container, false);
                                        if (overlay.config instanceof DanmakuSettings) {
                                            LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(itemView.getLayoutParams());
                                            marginParams.setMargins(0, 100, 0, 0);
                                            marginParams.setMarginStart(0);
                                            marginParams.setMarginEnd(0);
                                            itemView.setLayoutParams(marginParams);
                                        }
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemView.getLayoutParams());
                                        // Every row gets a fixed height of 55dp and a width of
                                        // 2000dp, replacing the inflated size.
                                        params.height = ScreenUtils.dpToPixelsRounded(55.0f);
                                        params.width = ScreenUtils.dpToPixelsRounded(2000.0f);
                                        overlay.container.addView(itemView, params);
                                        DanmakuSlot slot = new DanmakuSlot();
                                        slot.view = itemView;
                                        slot.content = null;
                                        slot.busy = false;
                                        overlay.slots.add(slot);
                                    }
                                    // Set only after every slot is added, and inside the lock, so
                                    // scanFreeSlot never sees a half-built list.
                                    overlay.slotsReady = true;
                                }
                            }
                        }
                    });
                    return;
                case 2:
                    scanFreeSlot();
                    return;
                case 3:
                    // msg.obj must be the item View, and its tag must be a DanmakuViewTag. A view
                    // with no tag, no slot or no slot view is ignored.
                    final View view = (View) msg.obj;
                    if (view != null) {
                        final DanmakuViewTag tag = (DanmakuViewTag) view.getTag();
                        if (!(tag == null || tag.slot == null || tag.slot.view == null)) {
                            CommonsSDK.runOnHandler(DanmakuOverlay.this.uiHandler, new Runnable() {
                                @Override
                                public void run() {
                                    // The tag is cleared first, so later clicks on the detached
                                    // view have nothing to forward.
                                    view.setTag(null);
                                    tag.slot.view.removeView(view);
                                }
                            });
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Uses the shared SendProbabilityConfig instance as the config.
     */
    public DanmakuOverlay(Context context2, ViewGroup viewGroup, Handler handler) {
        this(context2, viewGroup, getInstance(), handler);
    }

    /**
     * Drops every pending message and callback on the worker handler, including slot builds and
     * placements that have not run yet. Contents already queued stay in pendingContents.
     */
    public void clearMessages() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Queues the content and signals the worker with message 2. Before initHandler the handler is
     * null, so the content just waits in the queue for a later signal.
     */
    public void enqueueContent(DanmakuMsgContent content) {
        // XOR-decodes a string whose value is not used
        byte[] data = {};
        byte[] mask = {-105, 34};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        new String(data, StandardCharsets.UTF_8);
        content.getMessage();
        synchronized (queueLock) {
            pendingContents.add(content);
        }
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Must run before any content can be placed. Slot building is itself posted to the UI handler,
     * so a message 2 handled before it finishes finds slotsReady false and leaves the content
     * queued.
     */
    public void initHandler() {
        handler = new DanmakuHandler(HandlerThreads.getSecondaryHandler().getLooper());
        handler.sendEmptyMessage(1);
    }

    public DanmakuOverlay(Context context2, ViewGroup viewGroup, DanmakuConfig config2, Handler handler2) {
        this.config = config2;
        this.context = context2;
        this.container = viewGroup;
        this.uiHandler = handler2;
        this.slotCount = (int) AppManager.duration;
    }

    /**
     * Creates the SendProbabilityConfig instance lazily under its lock, so that concurrent callers
     * share one instance.
     */
    private static DanmakuConfig getInstance() {
        DanmakuConfig instance;
        synchronized (SendProbabilityConfig.lock) {
            if (SendProbabilityConfig.instance == null) {
                SendProbabilityConfig.instance = new SendProbabilityConfig();
            }
            instance = SendProbabilityConfig.instance;
        }
        return instance;
    }

    /**
     * Picks the request by type: 175 or 176 send an ApiRequest with the type, sender and
     * roomToken; 1 sends a plain ApiRequest; any other type sends a ProfileRequest for roomId. If
     * sender, senderName, senderAvatar, roomId or roomToken is empty, the method returns without
     * calling the callback at all.
     */
    public void sendDanmaku(String sender, String senderName, String senderAvatar, String message, String roomId, String roomToken, int type, boolean blocked, NobilityManager.GradientColors gradientColors, final DanmakuSendCallback callback) {
        if (TextUtils.isEmpty(sender) || TextUtils.isEmpty(senderName) || TextUtils.isEmpty(senderAvatar) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(roomToken)) {
            return;
        }
        // Blocked senders get onBlocked, and no request is sent.
        if (blocked) {
            callback.onBlocked();
            return;
        }
        // A null message becomes empty text.
        final String text = message != null ? message : "";
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(int code, Object s) {
                // Any code other than 1, or a null payload, is reported as an error. The payload
                // is cast to ProfileInfo whichever request was sent.
                if (code != 1) {
                    callback.onError();
                    return;
                }
                ProfileRequest.ProfileInfo profileInfo = (ProfileRequest.ProfileInfo) s;
                if (profileInfo == null) {
                    callback.onError();
                    return;
                }
                // Content is built only for status 1. Any other status ends in onSkipped.
                if (profileInfo.status == 1) {
                    int levelDiff = 0;
                    // levelDiff is pageCount minus pageIndex, or 0 when pageCount is -1. For
                    // example, pageCount 10 and pageIndex 3 give 7.
                    if (profileInfo.pageCount != -1) {
                        levelDiff = profileInfo.pageCount - profileInfo.pageIndex;
                    }
                    int messageType = type;
                    // Types 175 and 176 keep their own code. Every other type is replaced by a
                    // value chosen from the user's nobility level.
                    if (messageType != 175 && messageType != 176) {
                        NobilityManager nobilityManager = NobilityManager.getInstance();
                        XorCodec codec = CryptoTables.codec;
                        // Levels 0 and 3010 map to plain type 1, the other listed levels become
                        // the type unchanged, and any other level falls to the default rules.
                        switch (nobilityManager.getNobilityLevel(codec.decode(new byte[]{87}, new byte[]{}))) {
                            case 0:
                            case 3010:
                                messageType = 1;
                                break;
                            case 3020:
                                messageType = 3020;
                                break;
                            case 3030:
                                messageType = 3030;
                                break;
                            case 3040:
                                messageType = 3040;
                                break;
                            case 3050:
                                messageType = 3050;
                                break;
                            case 3060:
                                messageType = 3060;
                                break;
                            case 3003:
                                messageType = 3003;
                                break;
                            case 1401:
                                messageType = 1401;
                                break;
                            default:
                                // Default rules, in order: anchors get 3003; an offset of 1 gives
                                // type 3; otherwise the user's privilege flags decide.
                                if (UserManager.instance.getCurrentUser().isAnchor()) {
                                    messageType = 3003;
                                } else if (profileInfo.offset == 1) {
                                    AccountManager2 accountManager = AccountManager2.getInstance();
                                    String prefix = AccountManager2.prefix;
                                    // The key is the prefix plus the session token, and the flag
                                    // is written only when the key is absent.
                                    if (!accountManager.contains(prefix + UserManager.instance.getToken(), false)) {
                                        AccountManager2.getInstance();
                                        PrefStore.putBoolean(prefix + UserManager.instance.getToken(), true);
                                    }
                                    codec.decode(new byte[]{}, new byte[]{});
                                    codec.decode(new byte[]{}, new byte[]{});
                                    messageType = 3;
                                } else {
                                    messageType = DanmakuOverlay.getMessageCode(UserManager.instance.getCurrentUser().privilegeFlags);
                                }
                                break;
                        }
                    }
                    UserManager.instance.getCurrentUser();
                    DanmakuMsgContent content;
                    if (messageType == 1401) {
                        // Type 1401 carries gradient colors, so gradientColors must be non-null
                        // here. A null colorNames array becomes a null list.
                        content = new DanmakuMsgContent(sender, senderName, senderAvatar, text, levelDiff, messageType, gradientColors.startColorName, gradientColors.colorNames == null ? null : Arrays.asList(gradientColors.colorNames), gradientColors.endColorName);
                    } else {
                        content = new DanmakuMsgContent(sender, senderName, senderAvatar, text, levelDiff, messageType);
                    }
                    // Attaches the current user's name tail light and, when the nobility manager
                    // has one, its message-flow hide setting.
                    content.getCommonData().nameTailLightBean = UserManager.instance.getCurrentUser().nameTailLight;
                    MessageFlowHideBean messageFlowHideBean = NobilityManager.getInstance().getMessageFlowHideBean();
                    if (messageFlowHideBean != null) {
                        content.getCommonData().messageFlowHideBean = messageFlowHideBean;
                    }
                    // For request types of 0 or below, levelDiff is also stored as the page
                    // cache's page size.
                    if (type <= 0) {
                        PageCache.getInstance().pageSize = levelDiff;
                    }
                    // A pageIndex of -1 leaves the user's level unchanged.
                    if (profileInfo.pageIndex != -1) {
                        UserManager.instance.setLevel(profileInfo.pageIndex);
                    }
                    // Passes back the caller's original type, not the derived messageType, with
                    // profileInfo.limit as the remaining count.
                    callback.onSuccess(content, profileInfo.limit, type);
                    return;
                }
                callback.onSkipped();
            }
        };
        HttpManager.getInstance().sendRequest(type == 175 || type == 176 ? new ApiRequest(type, sender, roomToken, resultCallback) : type == 1 ? new ApiRequest(resultCallback) : new ProfileRequest(roomId, resultCallback));
    }

    static {
        // XOR-decodes a string whose value is not used
        byte[] data = {};
        byte[] mask = {-104, -66};
        int k = 0;
        for (int i = 0; i < 14; i++) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= mask[k];
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns 3020 when UserProfile.isBitSet reports bit 2 of the flag string as set, otherwise 1.
     */
    public static int getMessageCode(String i) {
        if (UserProfile.isBitSet(i, 2)) {
            return 3020;
        }
        return 1;
    }
}

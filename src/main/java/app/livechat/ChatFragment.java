package app.livechat;

import app.chat.tip.SwitchManager;
import app.chat.message.ChatMessage;
import android.content.DialogInterface;
import android.view.MotionEvent;
import com.galvatix.video.chat.vcall.host.VCallUserDialog;
import app.live.panel2.SectionPanel;
import app.session.ChatTarget;
import com.app.immsg.msg.TarotSwitchChangeContent;
import com.beldetia.livesdk.GiftSelectedInfo;
import com.galvatix.video.chat.presenter.alverel.IObsSceneRankPresenter;
import com.galvatix.video.chat.presenter.guard.ILiveGuardPresenter;
import com.galvatix.video.chat.presenter.host.IDrabeVanPresenter;
import java.util.HashMap;
import org.json.JSONObject;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.app.immsg.msg.H2hChatMsgContent;
import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.presenter.IAnchorSubscriptionWatchPresenter;
import com.beldetia.livesdk.ChatFraSdk;
import com.galvatix.money.RechargeBaseDialogFragment;
import com.galvatix.video.chat.gamecenter.GameCenterController;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.presenter.bus.ITorveLiaPresenter;
import com.galvatix.video.chat.presenter.livebackground.ILiveBackgroundPresenter;
import com.galvatix.video.chat.presenter.maskgamereward.ILiveMaskGameRewardPresenter;
import com.galvatix.video.chat.presenter.nortalio.watchlive.IWatchNortaLioPresenter;
import com.galvatix.video.chat.presenter.piggybank.IPiggyBankPresenter;
import com.galvatix.video.chat.presenter.rechargeoffers.IRechargeOffersPresenter;
import com.galvatix.video.chat.presenter.retention.ILiveRetentionPresenter;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import java.util.ArrayList;
import java.util.List;

import api.request.RoomInfoRequest;
import app.call.CallController;
import app.data.Product;
import app.dialogs.BonusManager;
import app.gift.GiftController;
import app.interact.InteractMessageHandler;
import app.main.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.navigation.ParamCallback;
import app.seat.SeatLockState;
import app.session.UserManager;
import app.session.UserProfile;
import app.audience.EmojiPreviewQueue;
import app.main.GameItem;
import app.dialog2.TipBubbleController;
import app.dialog15.DialogStartRunnable;
import app.live.callback2.BindingListener;
import app.rendabex.TeamPkControl;
import app.vcall.ui.NineBeamVcallControl;
import app.vcall.ui.NineBeamVcallPresenter;
import app.widget.RemoteImageView;
import app.widget.SafeImageView;
import io.rong.imlib.model.MessageContent;
import remoteconfig.ItemListResponse;

/**
 * Chat fragment of a live room: the message list, input bar, gift panel and seat (vcall) views
 * shown over the room's video. The hosting LiveRoomFragment creates it as its chat SDK and binds
 * itself as the call engine, kept as sdkHost; the call controller belongs to that host.
 */
public class ChatFragment extends LiveChatFragment implements NineBeamVcallPresenter.VCallHostView {
    public static final String TAG = ChatFragment.class.getCanonicalName();
    public static final String logTag = ChatFragment.class.getSimpleName();
    /** Fragment tag of the recharge dialog shown over the room. */
    public static final String RECHARGE_TAG = ChatFragment.class.getSimpleName() + ".recharge";

    /** Dispatch target that posts the room announcement into the chat once the view is active. */
    public static class ChatAnnouncer {
        public final ChatFragment fragment;

        public ChatAnnouncer(ChatFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** Callback of a gift or pay-live change message that leads back to this fragment. */
    public static class GiftCallback {
        public final ChatFragment outer;

        public GiftCallback(ChatFragment outer) {
            this.outer = outer;
        }
    }

    /** Message host handed to the GiftController; gift results are posted into this chat. */
    public static class MessageHostAdapter implements app.room.MessageHost {
        private final ChatFragment fragment;

        public MessageHostAdapter(ChatFragment fragment) {
            this.fragment = fragment;
        }

        public ChatFragment getFragment() {
            return fragment;
        }
    }

    /** Click parameters of a recharge entry: the source type and value the dialog is opened with. */
    public static class ParamClickCallback implements ParamCallback {
        public final ChatFragment fragment;
        public final ChatFragment outer;
        public final int sourceType;
        public final String sourceValue;

        public ParamClickCallback(ChatFragment fragment, int sourceType, String sourceValue) {
            this.fragment = fragment;
            this.outer = fragment;
            this.sourceType = sourceType;
            this.sourceValue = sourceValue;
        }
    }

    /** Callback of the ranked PK presenter that leads back to this fragment's PK hint. */
    public static class UpNortaLioCallback {
        public final ChatFragment fragment;

        public UpNortaLioCallback(ChatFragment fragment) {
            this.fragment = fragment;
        }
    }

    public final Handler handler = mainHandler;
    public ChatFraSdk.LiveCallback sdkHost;
    public LiveRoomActivity liveRoomActivity;
    public RoomInfoRequest.RoomInfo liveInfo;
    public String videoId;
    public String scene;
    public boolean isForeground;
    public boolean isDetached;
    /** Set once the view is destroyed; the tip bubble checks it before showing. */
    public boolean closed;
    public boolean secureWindow;
    public boolean featureSwitchOn;

    // presenters
    public ILiveMaskGameRewardPresenter maskGameRewardPresenter;
    public ILiveRetentionPresenter retentionPresenter;
    public ILiveBackgroundPresenter backgroundPresenter;
    public IAnchorSubscriptionWatchPresenter subscriptionPresenter;
    public ITorveLiaPresenter torveLiaPresenter;
    public IRechargeOffersPresenter rechargeOffersPresenter;
    public IWatchNortaLioPresenter watchNortaLioPresenter;
    public BonusManager barrageController;
    public InteractMessageHandler interactHandler;
    public GiftController.DismissCallback dismissCallback;
    public GameCenterController itemsDialog;

    // views
    public View tipView;
    public View leftPanel;
    public View messageList;
    public View captureView;
    public View userContainer;
    public View backgroundView;
    /** The entry that opens the private messages. */
    public View privateMsgView;
    public ViewGroup menuPanel;
    public TextView inputPreviewView;
    public TextView pkHintView;
    public RemoteImageView sendStateIcon;
    public SafeImageView primaryCoverView;
    public SafeImageView secondaryCoverView;
    public RechargeBaseDialogFragment rechargeDialog;
    public LMDialogFragmentProxy dialogProxy;

    // gift panel
    public boolean giftPanelOpened;
    public SendGiftTargetInfo giftTargetInfo;
    public BaseVcallControl.GiftVcallHostCallback vcallCallback;
    public String currentImageUrl;
    public ItemListResponse rankSeatHolder;

    // frames snapshotted from captureView by FrameCaptureTask
    public final List<Bitmap> capturedFrames = new ArrayList<>();

    /** Told by FrameCaptureTask once all frames of captureView are in capturedFrames. */
    public interface FrameCaptureListener {
        void onCaptureComplete();
    }

    public FrameCaptureListener captureListener;

    /** The dialog the parameter click opened; cleared when it is dismissed. */
    public DialogInterface paramDialog;
    public VCallUserDialog userDialog;
    /** Gift listener of the room's SDK; a GiftListenerImpl while the room has one. */
    public Object sdkGiftListener;
    public LiveRoomActivity roomPresenter;
    public TipBubbleController tipBubbleController;
    /** Set once the tip bubble's animation ran; refreshTip shows it again after that. */
    public boolean tipAnimated;
    public boolean gameCenterShown;
    public boolean joining;
    public boolean reportVisible;
    public boolean limitedMode;
    public boolean permissionBlocked;
    /** Height that the PK rank list takes over the chat; the chat moves up by it. */
    public int rankOffset;

    public void setRankOffset(int offset) {
        this.rankOffset = offset;
        adjustLayoutOffset(offset);
    }
    public int sentCount;
    public int seatBottom;
    public Bitmap coverBitmap;
    public TarotSwitchChangeContent tarotSwitch;
    /** Hides the room's overlays a while after the gift panel closed. */
    public final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            closeMenus();
        }
    };

    /** Shows the room's banner when the switch manager has it on. */
    public void checkAndShowBanner(SwitchManager manager) {
        featureSwitchOn = manager != null && featureSwitchOn;
        if (bannerHolder != null) {
            bannerHolder.setVisibility(featureSwitchOn ? View.VISIBLE : View.GONE);
        }
    }

    public void cancelDismissTask() {
        mainHandler.removeCallbacks(dismissTask);
    }

    /** Handles a room event of this type; the data goes with it. */
    public void dispatchEvent(int event, Object data) {
        handleEvent(event, data);
    }

    /** Applies the room switches that the room's config request returned. */
    public void handleRoomMessages(HashMap<Integer, JSONObject> switches) {
        if (switches == null || itemPanel() == null) {
            return;
        }
        for (Integer key : switches.keySet()) {
            bonusListView.refreshVisibility(key);
        }
    }

    /** A touch outside the input closes the room's menus; the touch is not consumed. */
    public boolean handleTouch(MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN && isOverlayShown()) {
            closeMenus();
        }
        return false;
    }

    public boolean onPkTouch(MotionEvent event) {
        return handleTouch(event);
    }

    public boolean onSeatTouch(MotionEvent event) {
        return handleTouch(event);
    }

    public boolean isLimitedMode() {
        return limitedMode;
    }

    public boolean isMuted() {
        return !micEnabled;
    }

    public boolean isPermissionBlocked() {
        return permissionBlocked || isPermissionDialogShowing;
    }

    public boolean isViewActive() {
        return isForeground && isViewReady();
    }

    public boolean useFixedLayout() {
        return landscape || fullscreen;
    }

    /** A click on the host action of this type. */
    public void onActionClick(int type) {
        handleEvent(type, null);
    }

    public void onPauseCleanup() {
        cancelDismissTask();
        closeMenus();
    }

    public void onTarotSwitch(TarotSwitchChangeContent content, boolean fromHistory) {
        this.tarotSwitch = content;
        if (!fromHistory) {
            refreshPanels();
        }
    }

    public void onTarotCleared() {
        this.tarotSwitch = null;
        refreshPanels();
    }

    public void openGameCenter() {
        setGameCenterShown(true);
    }

    public void setGameCenterShown(boolean shown) {
        this.gameCenterShown = shown;
        refreshPanels();
    }

    public void refreshPanels() {
        SectionPanel panel = itemPanel();
        if (panel != null) {
            panel.refresh();
        }
    }

    public void refreshTip() {
        if (tipAnimated && tipView != null) {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.coverBitmap = bitmap;
        if (primaryCoverView != null) {
            if (bitmap != null) {
                primaryCoverView.setImageBitmap(bitmap);
            } else {
                primaryCoverView.setImageDrawable(null);
            }
        }
    }

    public void setJoining(boolean joining) {
        this.joining = joining;
    }

    public void setReportVisible(boolean visible) {
        this.reportVisible = visible;
    }

    /** The room's anniversary cake is shown in view. */
    public void showAnniversaryCake(View view) {
        if (view != null && backgroundView != null) {
            backgroundView.setVisibility(View.VISIBLE);
        }
    }

    public void showGiftPanel(int tab) {
        showGiftPanel(new GiftSelectedInfo(GiftSelectedInfo.GiftSelectedType.GIFT, tab, ""), null);
    }

    /** Opens the gift panel for a seat of a nine-seat call; the call's callback gives the panel its seats. */
    public void showGiftPanel(VCallUser user, BaseVcallControl.GiftVcallHostCallback callback) {
        GiftController controller = giftPanel;
        if (controller != null) {
            controller.setVcallCallback(callback);
        }
        showGiftPanel(new GiftSelectedInfo(GiftSelectedInfo.GiftSelectedType.GIFT, 0, ""), null);
    }

    public void showTaskDetail(String target, Object callback) {
        openUrl(target, true, false, true, callback);
    }

    public void showUserCard(ChatMessage message) {
        if (message != null) {
            ChatTarget target = new ChatTarget();
            target.userId = message.msgId;
            target.nickName = message.name;
            openPrivateChat(target);
        }
    }

    public void updateCountState() {
        sentCount++;
    }

    public void updateSeatBottom(int bottom) {
        this.seatBottom = bottom;
        updateBannerMargins(this, bottom, bottom);
    }


    // seats and voice call
    public NineBeamVcallControl vcallControl;
    /** The room's team PK; while it runs the gift panel sends to its player. */
    public TeamPkControl teamPkControl;
    public SeatLockState seatLockState;
    public VCallUser vcallUser;
    public boolean hostMode;
    public boolean guestMode;
    public boolean beamHost;
    public boolean bgColor;
    public boolean isPermissionDialogShowing;
    public boolean waitingPermission;

    // input bar state

    // remote config of the room's scene banner
    public String obsSceneText;
    public boolean obsSceneFlag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LiveRoomActivity) {
            liveRoomActivity = (LiveRoomActivity) activity;
        }
    }

    /** Binds the loaded room; the team PK of the room is made with it. */
    @Override
    public void updateRoomInfo(GameItem room) {
        super.updateRoomInfo(room);
        UserProfile me = UserManager.instance.getCurrentUser();
        if (teamPkControl == null && room != null && me != null && getContext() != null) {
            teamPkControl = new TeamPkControl(getContext(), room.gameId, room.ownerId, me.userId);
        }
        scheduleTipBubble();
    }

    /** The level-up tip for the room's anchor: scheduled once, when the room is bound and this page attached. */
    public void scheduleTipBubble() {
        if (tipBubbleController == null && roomInfo != null && getContext() != null) {
            tipBubbleController = new TipBubbleController(getContext(), roomInfo, new BindingListener(this));
            tipBubbleController.requestTipConfig();
            mainHandler.post(new DialogStartRunnable(tipBubbleController));
        }
    }

    @Override
    public void bindCallEngine(ChatFraSdk.LiveCallback callback) {
        super.bindCallEngine(callback);
        sdkHost = callback;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        scheduleTipBubble();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        closed = true;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        isDetached = true;
        liveRoomActivity = null;
        super.onDetach();
    }

    /** Moves the banner above the gift panel and keeps the left panel clear of it. */
    public static void updateBannerMargins(ChatFragment fragment, int bannerBottom, int panelBottom) {
        setBottomMargin(fragment.bannerHolder, bannerBottom);
        setBottomMargin(fragment.leftPanel, panelBottom);
    }

    /** The panel tab that shows; 0 is the room chat. */
    public int currentTab;

    public void setCurrentTab(int tab) {
        currentTab = tab;
    }

    private static void setBottomMargin(View view, int bottom) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params.bottomMargin != bottom) {
            params.bottomMargin = bottom;
            view.setLayoutParams(params);
        }
    }

    /** Highlights the seat of a user who is speaking. */
    public static void updateSoundLevel(ChatFragment fragment, String userId, int soundLevel, int flags) {
        if (fragment.vcallControl != null && soundLevel > 0) {
            fragment.vcallControl.highlightUser(userId);
        }
    }

    public static void setPkHintBackground(ChatFragment fragment, int resId) {
        if (fragment.pkHintView != null) {
            fragment.pkHintView.setBackgroundResource(resId);
        }
    }

    /**
     * Leads from a pay-live change message to its jump url when one is shown, else to the
     * anchor subscription panel.
     */
    public static void jumpToGift(ChatFragment fragment, Product product, boolean showJump, String jumpUrl,
                                  AnchorSubGearInfo gearInfo, int subType, boolean isVip) {
        if (showJump && !TextUtils.isEmpty(jumpUrl)) {
            fragment.openUrl(jumpUrl, true, true);
        } else if (fragment.anchorSubscriptionWatchPresenter != null) {
            fragment.anchorSubscriptionWatchPresenter.subscribe();
        }
    }

    public void openUrl(String url, boolean fullScreen, boolean closeable) {
        Activity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Shows a message in this room's chat list. */
    public void addMessage(MessageContent content) {
        onRongMessageSent(content);
    }

    public void insertMessage(MessageContent content) {
        addMessage(content);
    }

    public void addSystemMessage(MessageContent content) {
        addMessage(content);
    }

    public void sendMessage(MessageContent content) {
        addMessage(content);
    }

    public void onH2hChat(H2hChatMsgContent content) {
        addMessage(content);
    }

    public boolean isViewReady() {
        return isActivityAlive() && contentView != null;
    }

    public void hideInputPanel() {
        if (msgInputFragment != null && msgInputFragment.isPanelOpen()) {
            msgInputFragment.switchMode(0);
        }
    }

    public boolean isReady() {
        return !closed && isViewReady() && roomInfo != null;
    }

    /** True while the menu panel or the gift panel covers the room. */
    public boolean isOverlayShown() {
        return (menuPanel != null && menuPanel.getVisibility() == View.VISIBLE)
                || (giftPanel != null && giftPanel.isPanelShowing());
    }

    public void closeMenus() {
        if (menuPanel != null) {
            menuPanel.setVisibility(View.GONE);
        }
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null || contentView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }

    /** Puts "@nickname " into the input box so the next message mentions that user. */
    public void mentionUser(String uid, String nickname) {
        if (msgInputFragment == null || TextUtils.isEmpty(nickname)) {
            return;
        }
        msgInputFragment.setInputText(msgInputFragment.getInputText() + "@" + nickname + " ");
    }

    /** Applies lastInputType (0: chat, else danmaku) to the input fragment. */
    public void updateInputMode() {
        if (msgInputFragment != null) {
            msgInputFragment.switchMode(lastInputType);
        }
    }

    public void refreshInputBar(boolean visible) {
        if (msgInputFragment != null) {
            msgInputFragment.setBarVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Id of the anchor whose live this is. */
    public String getHostId() {
        return liveInfo != null ? liveInfo.id : null;
    }

    /** The call controller of the hosting live room fragment: the one that plays the room's stream. */
    public CallController getCallController() {
        return sdkHost instanceof LiveRoomFragment ? ((LiveRoomFragment) sdkHost).playerController : null;
    }

    /** The host takes a guest off the call: the guest's seat is emptied and the call user dropped. */
    public void kickVCallUser(VCallUser user) {
        if (user == null) {
            return;
        }
        if (vcallControl != null && user.userId != null) {
            EmojiPreviewQueue seat = vcallControl.findUser(user.userId);
            if (seat != null) {
                vcallControl.resetUser(seat);
            }
        }
        if (vcallUser != null && TextUtils.equals(vcallUser.userId, user.userId)) {
            vcallUser = null;
        }
    }

    public boolean isInVcall() {
        return vcallControl != null && vcallControl.indexOfUser(UserManager.instance.getToken()) != -1;
    }

    public boolean isCallActive() {
        return isInVcall() && CallController.inCall;
    }

    public boolean isBeamMember() {
        return !beamHost && isInVcall();
    }

    public boolean canJoinSeat() {
        return vcallControl != null && !isInVcall() && vcallControl.findEmptySeat() != -1;
    }

    public int getVideoWidth() {
        return contentView != null ? contentView.getWidth() : 0;
    }

    public int getVideoHeight() {
        return contentView != null ? contentView.getHeight() : 0;
    }
}

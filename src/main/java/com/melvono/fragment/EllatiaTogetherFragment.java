/*
 * Runs a shared watch-together screen that combines a video player, a seat/audio panel, a room
 * chat list with a text input, and buttons for paying, sharing, whispering, listing the audience
 * and exiting. onCreateView inflates or reuses the layout. onViewCreated then wires things in this
 * order: the chat presenter and dispatcher, the input fragment, the together panel, the player,
 * the poll loop and finally the chat list controller. Until that controller exists, appendMessage
 * only buffers messages. PollRunnable refreshes the viewer count every 10 seconds, and that count
 * gates the pay button against limitCount. Mode 0 turns on the host-only pieces: the pay button,
 * the episode and speed buttons, and a locally built panel detail. onDestroy releases everything
 * and clears every handler queue.
 */
package com.melvono.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.widget.ShapeImageView;
import app.widget.RemoteImageView;

import app.session.UserInfo2;
import app.session.UserManager;
import app.session.UserProfile;

import app.dialog3.TouchInterceptLayout;
import app.dialog3.UnreadBadgeView;

import com.app.immsg.msg.ActiveDialogLetterMsgContent;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.SelviTecInviteConnectBeamMessage;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.GroupAudioOperMsgContent;
import com.app.immsg.msg.InviteNewUserEventMessage;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LiveStatMsgContent;
import com.app.immsg.msg.LuckyTurntableRewardMsgContent;
import com.app.immsg.msg.MsgFlowTranslateMessage;
import com.app.immsg.msg.NVIPToolsMsgContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.app.immsg.msg.SysmsgControlMsgContent;
import com.app.immsg.msg.TeamPKUpLiveInviteMessage;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.util.NetworkUtil;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;
import com.beldetia.user.dialog.AnchorBaseDialog;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.emoji.MsgInputFragment;
import com.galvatix.video.chat.stats.IMStats;
import com.live.imutil.IMManager;
import com.melvono.controller.JumpToNewMessageClickListener;
import com.melvono.controller.EllatiaChatMessageListController;
import com.melvono.controller.ScrollToBottomRunnable;
import com.melvono.data.EllatiaData;
import com.melvono.data.EllatiaEachData;
import com.melvono.dialog.PayWatchTogetherDialog;
import com.melvono.dialog.EllatiaInviteUserDialog;
import com.melvono.dialog.SkitAudienceListDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.ChatPresenter;
import app.livechat.ChatDataSource;
import app.livechat.PageInfo;

import app.main.GameItem;

import chat.input.WhisperMainDialog;
import chat.input.BaseWhisperDialog;

import app.letter.service.DeviceInfo2;

import app.ellatia.WatchTogetherActivity;

import app.countdown3.CountdownExtra;

import app.share3.AppConstants;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import app.chat.tip.TipOptions;
import app.chat.tip.LiveVerifyMessageHandler;

import app.request13.SessionRequest;

import app.navigation.SessionManager;

import catalog.TagInfo;

import app.ads.query.MsgEventListener;
import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;

import app.util.LocaleUtils;
import app.util.ActivityLauncher;
import app.util.AppUtils;

import app.chat.span.ChatScrollListener;
import app.chat.span.ChatTouchListener;
import app.chat.span.HostFragmentProvider;
import app.chat.span.MainThreadCallback;
import app.chat.span.EllatiaPlayer;
import app.chat.span.SeekBarListener;

import app.chat.text.ChatTextUtils;

import app.obvidex.AnchorDialogCallback;
import app.obvidex.ChatListenerHolder;
import app.obvidex.FragmentTask;
import app.obvidex.NoopEventCallback;
import app.obvidex.EllatiaFragmentHolder;
import app.obvidex.KeyboardLayoutListener;
import app.obvidex.EllatiaTask;
import app.obvidex.TogetherEventCallback;

import app.live.callback2.LiveRoomView;

import api.request5.BuyEllatiaInfoRequest;
import api.request5.PairRequest;
import api.request5.EllatiaInfoRequest;

import api2.DetailRequest;

import app.vcall.panel.AudioSeatControl;

import ellatia.together.ui.EllatiaTogetherPanel;

import app.media2.ResultCallback;

import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.res.ResourceProvider;

import app.settings3.SettingsWriter;

import app.chat.listener2.ViewUtils;

import app.dialog15.DebugFlags;

import app.dialog.swipe.DelegatingListener;

import app.gift.combo.TouchActionListener;

import app.dialog20.RequestDispatcher;

import app.anchor3.DialogConfig;
import app.anchor3.DialogItem;

import app.service.provider.FeatureProvider;

import app.navigation.ServiceRegistry;

import app.bus.MsgBus;

import app.core3.AppManager.AppService;

import app.room.RoomEventHandler;

import app.event2.ContentDispatcher;

import game.h5.dialog.MultiCallbackListener;

import org.json.JSONArray;

import app.core3.AppManager;
/**
 * Many of the LiveRoomView and MsgEventListener callbacks are empty here. The live work happens in
 * onClick, appendMessage, handleIncomingMessage, onGroupAudioOper and the two lifecycle methods
 * onViewCreated and onDestroy.
 */
public class EllatiaTogetherFragment extends BaseFra implements LiveRoomView, HostFragmentProvider, View.OnClickListener, MsgEventListener, EllatiaChatMessageListController.ChatActionListener {

    /**
     * Filled by the static block below and used as the tag for every AppUtils.logWithTag call in
     * this class.
     */
    public static final String LOG_TAG;

    public View inputPanel;
    public boolean needsRefresh;
    public EllatiaChatMessageListController chatListController;
    public TouchInterceptLayout touchLayout;
    public View audienceButton;
    public AnchorBaseDialog anchorDialog;
    public DialogConfig dialogConfig;
    public ShapeImageView exitButton;
    public ShapeImageView shareButton;
    public ShapeImageView topButton;
    public LMTextView titleText;
    /** The bought series' title, cover and episode, shown once the player's buy result arrives. */
    public LMTextView titleView;
    public ShapeImageView coverView;
    public LMTextView episodeView;
    public LMTextView countText;
    public LMTextView unreadText;
    public ConstraintLayout headerLayout;
    public FrameLayout playerContainer;
    public LinearLayout inputBar;
    public TouchInterceptLayout secondaryTouchLayout;
    public ConstraintLayout playerLayout;
    public int currentCount;
    public LiveVerifyMessageHandler verifyHandler;
    public RoomEventListener roomEventListener;
    public UnreadBadgeView unreadBadge;
    public EllatiaTogetherPanel togetherPanel;
    public ContentDispatcher dispatcher;
    public ChatPresenter chatPresenter;
    public ShapeImageView toggleButton;
    public EllatiaPlayer player;
    public View msgButton;
    public View payButton;
    public BaseWhisperDialog whisperDialog;
    public MsgInputFragment inputFragment;
    public View micButton;
    public LMAppCompatTextView inputHint;
    /**
     * A negative value means no throttle buffering. appendMessage sets it to 1000 ms the first
     * time MsgBus reports throttling, and nothing in this class sets it back.
     */
    public int pendingDelay = -1;
    /**
     * Holds messages that arrive before chatListController exists, and messages from other users
     * while pendingDelay is non-negative. Once it holds more than 10 entries, join messages and
     * all messages during throttling are dropped instead of added.
     */
    public ArrayList<MessageContent> pendingMessages = new ArrayList<>();
    public final TipOptions tipOptions = new TipOptions();
    /**
     * Maximum viewer count at which the pay button still opens the pay dialog. It starts at 12 and
     * is replaced through the pay dialog's onLimitChanged callback.
     */
    public int limitCount = 12;
    /**
     * True while the toggle button has hidden the header, panel container and input bar and
     * stretched the player to full height.
     */
    public boolean collapsed = false;
    public boolean keyboardVisible;
    /**
     * A separate handler used only for the poll loop. onDestroy clears it along with mainHandler
     * so no poll runs after teardown.
     */
    public final Handler delayHandler = new Handler();
    /**
     * One shared instance, so removeCallbacks in run() can find and cancel the pending copy before
     * rescheduling it.
     */
    public final PollRunnable pollRunnable = new PollRunnable(null);
    /**
     * Posted on mainHandler after pendingDelay when the first throttled message is buffered.
     */
    public final Runnable flushRunnable = new FragmentTask(this, 0);
    public CountdownExtra extra;
    public String roomKey;
    public EllatiaData ellatia;
    /**
     * 0 selects host behaviour throughout the class. Any other value gives the viewer layout and
     * fetches the panel detail from the server.
     */
    public int mode;

    // The log tag is stored XOR-encoded and decoded at class load.
    static {
        byte[] encoded = {-51, 39, -4, 50, -15, 46, -23, 31, -14, 44, -8, 63, -11, 46, -17, 13, -17, 42};
        byte[] mask = {-99, 75};
        int length = encoded.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // Each byte is XORed with the mask byte at the same position modulo the mask length. With
        // an 18-byte array and a 2-byte mask, positions 0, 2, 4 and so on use mask[0], and
        // positions 1, 3, 5 and so on use mask[1]. The result is then read as UTF-8.
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            encoded[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LOG_TAG = new String(encoded, charset);
    }

    /**
     * Polls the server for the room's viewer count and status, then reschedules itself 10 seconds
     * later on delayHandler. The constructor argument is ignored.
     */
    public class PollRunnable implements Runnable {
        public PollRunnable(EllatiaFragmentHolder unused) {
        }

        @Override
        public void run() {
            // Returning here ends the chain, because the reschedule only happens at the end of
            // run().
            if (!EllatiaTogetherFragment.this.isActivityAlive()) {
                return;
            }
            byte[] encoded = {63, -17, 14, -6, 3, -26, 27, -41, 0, -28, 10, -9, 7, -26, 29, -59, 29, -30};
            byte[] mask = {111, -125};
            int pos = 0;
            int maskPos = 0;
            while (pos < 18) {
                if (maskPos >= 2) {
                    maskPos = 0;
                }
                encoded[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            byte[] encoded2 = {94, 50, 66, 125, 12, 47, 73, 38, 94, 51, 12, 37, 73, 38, 88};
            byte[] mask2 = {44, 71};
            int pos2 = 0;
            int maskPos2 = 0;
            while (pos2 < 15) {
                if (maskPos2 >= 2) {
                    maskPos2 = 0;
                }
                encoded2[pos2] ^= mask2[maskPos2];
                pos2++;
                maskPos2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            new String(encoded2, charset2);
            String key = roomKey;
            EllatiaPlayer currentPlayer = player;
            // The current episode id is sent with the room key. An empty string is used when the
            // player has not been created yet, which is the case for the first poll only if
            // onViewCreated posted it before assigning player.
            String skey = currentPlayer != null ? currentPlayer.getEpisodeId() : "";
            ResultCallback cb = new ResultCallback() {
                @Override
                public void onResult(int code, Object result) {
                    // The UI update is posted to mainHandler, so view changes run on that
                    // handler's thread whatever thread calls onResult.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a Pair of (code, count) Integers is handled, and any other
                            // result is ignored. The code compared below is the one inside the
                            // Pair, which shadows the onResult argument.
                            if (result instanceof Pair) {
                                Pair p = (Pair) result;
                                int code = (Integer) p.first;
                                int count = (Integer) p.second;
                                // Code 200 updates the visible count and currentCount. For
                                // example, a count of 12 with the default limitCount of 12 makes
                                // the next pay click show a toast instead of the dialog.
                                if (code == 200) {
                                    countText.setAppText(String.valueOf(count));
                                    currentCount = count;
                                } else if (code == 444005) {
                                    RoomEventListener listener = roomEventListener;
                                    if (listener != null) {
                                        ((RoomEventHandler) listener).onRoomEvent(2, "", 15, "", "");
                                    }
                                } else if (code == 444006) {
                                    RoomEventListener listener = roomEventListener;
                                    if (listener != null) {
                                        ((RoomEventHandler) listener).onRoomEvent(1, "", 15, "", "");
                                    }
                                } else if (code == 444004) {
                                    RoomEventListener listener = roomEventListener;
                                    if (listener != null) {
                                        ((RoomEventHandler) listener).onRoomEvent(0, "", 15, "", "");
                                    }
                                }
                            }
                        }
                    });
                }
            };

            PairRequest request = new PairRequest(key, skey, cb);
            HttpManager.getInstance().send(request);
            // Removing any pending copy first keeps at most one poll queued, even if run() was
            // also triggered by an extra post.
            delayHandler.removeCallbacks(pollRunnable);
            delayHandler.postDelayed(pollRunnable, 10000L);
        }
    }

    /**
     * Marker type with no methods. Calls on it are made by casting the stored listener to
     * RoomEventHandler.
     */
    public interface RoomEventListener {
    }

    /**
     * extra must be non-null because its key is read immediately and cached as roomKey for
     * requests, the panel and the poll loop.
     */
    public EllatiaTogetherFragment(CountdownExtra extra, EllatiaData ellatia, int mode) {
        this.extra = extra;
        this.roomKey = extra.key;
        this.ellatia = ellatia;
        this.mode = mode;
    }

    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent msg) {
        // Forwards seat and audio operation messages to the together panel. After onDestroy the
        // panel is null, so later messages are dropped.
        AudioSeatControl panel = togetherPanel;
        if (panel != null) {
            panel.handleOperMsg(msg);
        }
    }

    /**
     * Does nothing when there is no input fragment or its panel is not showing. Otherwise it hides
     * the panel, collapses the input container and brings back the compact input bar that the mic
     * click hid.
     */
    public final void hideInputPanel() {
        if (inputFragment == null) {
            return;
        }
        if (isInputShowing()) {
            inputFragment.switchMode(0);
            setInputVisible(false);
            inputBar.setVisibility(View.VISIBLE);
        }
    }

    public final void onKeyboardClosed() {
        setInputVisible(false);
        inputBar.setVisibility(View.VISIBLE);
    }

    public final boolean isInputShowing() {
        return (inputFragment != null && inputFragment.isPanelShown());
    }

    /** The host's answer to a user's join: the input opens with that user mentioned. */
    public void handleJoin(JoinChatroomMsgContent content) {
        mentionInInput(content.getName());
    }

    /** The host's answer to a tip that names a user: the input opens with that user mentioned. */
    public void handleJoin(com.app.immsg.msg.GarteViaTipContent content) {
        mentionInInput(content.getNickName());
    }

    public final void mentionInInput(String name) {
        if (inputFragment == null || TextUtils.isEmpty(name)) {
            return;
        }
        inputFragment.setInputText("@" + name + " ");
        inputFragment.focusInput();
        setInputVisible(true);
        inputBar.setVisibility(View.GONE);
    }

    /**
     * Routes one chat message toward the list, buffering or dropping it first when needed. A null
     * message is ignored.
     */
    public void appendMessage(MessageContent content) {
        if (content == null) {
            return;
        }
        // The first time throttling is seen, the buffer delay becomes 1000 ms. The check on
        // pendingDelay below then keeps buffering other users' messages even after throttling
        // ends.
        if (MsgBus.getInstance().isThrottling() && pendingDelay < 0) {
            pendingDelay = 1000;
        }
        // The drop applies only once the buffer has more than 10 entries. For example, with 11
        // buffered, a JoinChatroomMsgContent is discarded, while with 10 buffered it is still
        // queued.
        if (pendingMessages.size() > 10 && (content instanceof JoinChatroomMsgContent || MsgBus.getInstance().isThrottling())) {
            return;
        }
        if (content instanceof BaseContent) {
            BaseContent base2 = (BaseContent) content;
            // Messages sent by the current user are stamped with that user's display data so they
            // render with the same badges, frame and tag as the user's profile.
            if (base2.getIsMine()) {
                base2.setPrerogative(UserManager.instance.getCurrentUser().prerogative);
                // The family badge is attached only at family level 2 or above. Lower levels get
                // an empty URL.
                base2.setFamilyBadgeUrl(UserManager.instance.getCurrentUser().familyLevel >= 2 ? UserManager.instance.getCurrentUser().familyBadgeUrl : "");
                base2.setArtifactStatus(UserManager.instance.getStatusInfo().getArtifactStatus());
                base2.setChatFrame((String) UserManager.instance.getStatusInfo().chatFrame);
                base2.setUserId(UserManager.instance.getToken());
                Objects.requireNonNull((ActivityLauncher) ServiceRegistry.getInstance().launcher);
                TagInfo tagInfo = SessionManager.getInstance().getTagInfo();
                base2.setTagBean(tagInfo != null ? tagInfo.toTagBean() : null);
                base2.setVipLevelInfo(UserManager.instance.getCurrentUser().vipLevelInfo);
                BaseContent.ScreenInfo screenInfo = UserManager.instance.getCurrentUser().screenInfo;
                // Screen info is only overwritten when the user has some, so an existing value on
                // the message is kept otherwise.
                if (screenInfo != null) {
                    base2.getCommonData().screenInfo = screenInfo;
                }
                if (UserManager.instance.getCurrentUser().nobilityInfo != null) {
                    base2.setNobilityBadgeInfo(UserManager.instance.getCurrentUser().nobilityInfo.badgeInfo);
                }
                base2.getCommonData().accountDetail = UserManager.instance.getAccountDetail();
            }
        }
        // Before onViewCreated builds the controller, every message, including the user's own,
        // goes into the buffer.
        if (chatListController == null) {
            pendingMessages.add(content);
            return;
        }
        // While throttled, other users' messages are buffered and flushed after the delay.
        if (pendingDelay >= 0 && !(content instanceof BaseContent && ((BaseContent) content).getIsMine())) {
            // Only the first buffered message schedules the flush. Removing the callback first
            // keeps a single flush pending, and later messages wait for that same run.
            if (pendingMessages.size() <= 0) {
                pendingMessages.add(content);
                mainHandler.removeCallbacks(flushRunnable);
                mainHandler.postDelayed(flushRunnable, pendingDelay);
            } else {
                Objects.requireNonNull(chatListController);
                pendingMessages.add(content);
            }
        } else {
            // The user's own messages, and all messages when no throttle delay is set, go straight
            // to the list one at a time. LiveStatMsgContent is never shown through this path.
            EllatiaChatMessageListController controller = chatListController;
            Objects.requireNonNull(controller);
            if (!(content instanceof LiveStatMsgContent)) {
                ArrayList<MessageContent> list = new ArrayList<>();
                list.add(content);
                controller.addMessages(list);
            }
        }
    }

    /**
     * Opens the profile dialog for a message's sender. Messages from the current user are ignored,
     * and so are null messages.
     */
    public void handleIncomingMessage(MessageContent message) {
        if (message != null) {
            PageInfo pageInfo = ChatTextUtils.extractSenderInfo(message);
            if (TextUtils.equals(pageInfo.pageName, UserManager.instance.getToken())) {
                return;
            }
            showAnchorDialog(pageInfo.pageName, pageInfo.pageUrl);
        }
    }

    /** A guide message of the chat was tapped: it goes to the list as the live room's chat does. */
    public void onSysmsgControl(SysmsgControlMsgContent content) {
        appendMessage(content);
    }

    /**
     * Reads counts from the shared chat container. The session id is extra.label in mode 0 and an
     * empty string in other modes.
     */
    public final void updateUnreadBadge() {
        String sessionID = mode == 0 ? extra.label : "";
        int mentionCount = ((ChatListener) RefreshLayoutHelper.getInstance().container).getMentionCount(sessionID);
        int unreadCount = ((ChatListener) RefreshLayoutHelper.getInstance().container).getUnreadCount(sessionID);
        // Mentions take priority. With 2 mentions and 9 unread, the badge is type 1 showing 2.
        // With 0 mentions and 9 unread, it is type 2 showing 9, and type 2 is shown even when the
        // unread count is 0.
        if (mentionCount > 0) {
            if (unreadBadge != null) {
                unreadBadge.setType(1);
                unreadBadge.setUnreadNum(mentionCount);
            }
        } else {
            if (unreadBadge != null) {
                unreadBadge.setType(2);
                unreadBadge.setUnreadNum(unreadCount);
            }
        }
    }

    /**
     * Shows or collapses the input container. When hiding, the compact hint takes the unsent draft
     * text, or the default string if the draft is empty, so the draft stays visible on the bar.
     */
    public final void setInputVisible(boolean visible) {
        if (inputPanel != null) {
            inputPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (inputFragment != null && !visible) {
            String text = inputFragment.getInputText();
            inputHint.setText(TextUtils.isEmpty(text) ? ResourceProvider.getInstance().getString(R.string.ire) : text);
        }
    }

    /**
     * Opens the anchor profile dialog for a user id. It returns without showing anything when the
     * activity is gone, when the id is the current user's, or when DialogItem cannot be built.
     */
    public void showAnchorDialog(String target, String from) {
        if (!isActivityAlive()) {
            return;
        }
        if (TextUtils.equals(target, UserManager.instance.getToken())) {
            return;
        }
        DialogItem item = DialogItem.fromAll(target, from, "", "");
        if (item == null) {
            return;
        }
        // Only one profile dialog is kept open. A showing one is dismissed before a new one is
        // created.
        if (anchorDialog != null && anchorDialog.isDialogShowing()) {
            anchorDialog.dismissDialog();
        }
        // The config is built once per fragment from the room's label and key and then reused by
        // every later dialog.
        if (dialogConfig == null) {
            dialogConfig = new DialogConfig();
            dialogConfig.text = extra.label;
            dialogConfig.title = extra.key;
            dialogConfig.closeListener = new AnchorDialogCallback(this);
            dialogConfig.settings = new RequestDispatcher();
            dialogConfig.enabled = false;
        }
        item.owner = dialogConfig;
        item.position = -99;
        Activity activity = attachedActivity;
        Objects.requireNonNull((ActivityLauncher) ServiceRegistry.getInstance().launcher);
        anchorDialog = FeatureProvider.instance.createDialog(activity);
        // The factory may return null, in which case nothing is shown and anchorDialog stays null.
        if (anchorDialog == null) {
            return;
        }
        anchorDialog.showDialog(item);
    }

    /**
     * Opens the pay dialog for this room with source 1. The listener reacts to recharge, help,
     * purchase success and limit changes.
     */
    public final void showPayDialog() {
        String code = extra.key;
        PayWatchTogetherDialog.PayWatchListener listener = new PayWatchTogetherDialog.PayWatchListener() {
            @Override
            public void onShow() {
                AppManager.service.showLoadingDialog(attachedActivity, getChildFragmentManager(), null);
            }

            @Override
            public void onHide() {

            }

            @Override
            public void onCancel() {
                AppService service = AppManager.service;
                FragmentManager childFragmentManager = getChildFragmentManager();
                // The share target and the help path appended to AppConstants.getPrefix() are
                // built with the same rolling two-byte XOR as the static block.
                byte[] encoded = {-26, -12, -31, -27, -5, -56, -68};
                byte[] mask = {-119, -128};
                int length = encoded.length;
                int maskLength = mask.length;
                int pos = 0;
                int maskPos = 0;
                while (pos < length) {
                    if (maskPos >= maskLength) {
                        maskPos = 0;
                    }
                    encoded[pos] ^= mask[maskPos];
                    pos++;
                    maskPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String target = new String(encoded, charset);
                StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix());
                byte[] encoded2 = {-108, 88, -53, 73, -108, 74, -45, 86, -55, 77, -106, 79, -46, 93, -34, 86, -108, 93,
                        -46, 74, -49, 22, -46, 87, -33, 92, -61, 23, -45, 77, -42, 85, -104, 22, -53, 88, -62, 84, -34,
                        87, -49, 124, -61, 73, -41, 88, -46, 87};
                byte[] mask2 = {-69, 57};
                int pos2 = 0;
                int maskPos2 = 0;
                while (pos2 < 48) {
                    if (maskPos2 >= 2) {
                        maskPos2 = 0;
                    }
                    encoded2[pos2] ^= mask2[maskPos2];
                    pos2++;
                    maskPos2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                service.showShare(childFragmentManager, target, true, true, true, builder.append(new String(encoded2, charset2)).toString());
                SettingsWriter.saveSetting(51701, "");
            }

            @Override
            public void onConfirm(int type, int count, int hour, int buyType, int activityType, int activityAllType) {
                // Opens the invite dialog with the purchase details. The bundle keys do not follow
                // the parameter names: buyType goes under KEY_SERIES_ID, activityType under
                // KEY_POSITION, hour under KEY_RANK and activityAllType under KEY_INDEX, so any
                // change must keep those pairings.
                final String inviteCode = extra.key;
                EllatiaInviteUserDialog.Host host = new EllatiaInviteUserDialog.Host() {
                    @Override
                    public EllatiaData getEllatia() {
                        return ellatia;
                    }
                };
                EllatiaInviteUserDialog dlg = new EllatiaInviteUserDialog();
                Bundle bundle = new Bundle();
                bundle.putInt(EllatiaInviteUserDialog.KEY_TYPE, type);
                bundle.putInt(EllatiaInviteUserDialog.KEY_SERIES_ID, buyType);
                bundle.putInt(EllatiaInviteUserDialog.KEY_POSITION, activityType);
                bundle.putInt(EllatiaInviteUserDialog.KEY_RANK, hour);
                bundle.putInt(EllatiaInviteUserDialog.KEY_INDEX, activityAllType);
                bundle.putInt(EllatiaInviteUserDialog.KEY_COUNT, count);
                bundle.putString(EllatiaInviteUserDialog.KEY_INVITE_CODE, inviteCode);
                dlg.storeBundle(bundle);
                dlg.host = host;
                dlg.show2(getChildFragmentManager(), EllatiaInviteUserDialog.TAG);
                String season;
                // The middle part of the reported text depends on type. Type 1 and type 2 each
                // have their own string, and every other type shares a third.
                if (type == 1) {
                    byte[] encoded = {-126, -28, -128, -30, -116, -8, -68, -6, -126, -13};
                    byte[] mask = {-29, -118};
                    int length = encoded.length;
                    int maskLength = mask.length;
                    int pos = 0;
                    int maskPos = 0;
                    while (pos < length) {
                        if (maskPos >= maskLength) {
                            maskPos = 0;
                        }
                        encoded[pos] ^= mask[maskPos];
                        pos++;
                        maskPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    season = new String(encoded, charset);
                } else if (type == 2) {
                    byte[] encoded = {77, 7, 82, 0, 80, 12, 65, 54, 84, 8, 93};
                    byte[] mask = {36, 105};
                    int length = encoded.length;
                    int maskLength = mask.length;
                    int pos = 0;
                    int maskPos = 0;
                    while (pos < length) {
                        if (maskPos >= maskLength) {
                            maskPos = 0;
                        }
                        encoded[pos] ^= mask[maskPos];
                        pos++;
                        maskPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    season = new String(encoded, charset);
                } else {
                    byte[] encoded = {7, 1, 23, 45, 6, 27, 17, 25, 23, 6, 1};
                    byte[] mask = {114, 114};
                    int length = encoded.length;
                    int maskLength = mask.length;
                    int pos = 0;
                    int maskPos = 0;
                    while (pos < length) {
                        if (maskPos >= maskLength) {
                            maskPos = 0;
                        }
                        encoded[pos] ^= mask[maskPos];
                        pos++;
                        maskPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    season = new String(encoded, charset);
                }
                StringBuilder builder = new StringBuilder();
                byte[] encoded = {-102, -34, -113, -63, -120, -61, -124, -24, -107, -50, -111, -46, -37, -105};
                byte[] mask = {-31, -73};
                int length = encoded.length;
                int maskLength = mask.length;
                int pos = 0;
                int maskPos = 0;
                while (pos < length) {
                    if (maskPos >= maskLength) {
                        maskPos = 0;
                    }
                    encoded[pos] ^= mask[maskPos];
                    pos++;
                    maskPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The reported text is a fixed prefix, then the type-specific part, then a fixed
                // two-byte suffix, sent with report id 51702.
                StringBuilder tip = builder.append(new String(encoded, charset)).append(season);
                byte[] encoded2 = {72, -78};
                byte[] mask2 = {104, -49};
                int length2 = encoded2.length;
                int maskLength2 = mask2.length;
                int pos2 = 0;
                int maskPos2 = 0;
                while (pos2 < length2) {
                    if (maskPos2 >= maskLength2) {
                        maskPos2 = 0;
                    }
                    encoded2[pos2] ^= mask2[maskPos2];
                    pos2++;
                    maskPos2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                ViewUtils.logWithCode(tip, new String(encoded2, charset2), 51702);
            }

            @Override
            public void onPayModeChanged(int code) {
                // The new limit applies to the next pay button click through the check against
                // currentCount.
                limitCount = code;
            }

            @Override
            public void onFinish() {

            }
        };
        final PayWatchTogetherDialog dlg = new PayWatchTogetherDialog();
        dlg.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt(PayWatchTogetherDialog.payTypeKey, 1);
        bundle.putString(PayWatchTogetherDialog.userIdKey, code);
        dlg.storeBundle(bundle);
        dlg.show2(getChildFragmentManager(), PayWatchTogetherDialog.TAG);
    }

    /**
     * The same flag decides the IM type reported to IMStats and is passed to the presenter's
     * constructor, initSession and joinRoom.
     */
    public boolean isImEnabled() {
        if (!IMManager.getInstance().isCmImEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Dispatches by comparing the clicked view with the stored buttons, then by id for the send
     * and toggle views. Every path reports the click exactly once: the early returns call
     * trackViewOnClick themselves, and the others reach the call at the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == payButton) {
            // currentCount comes from the poll loop. With the default limit, a count of 12 or more
            // shows a toast, and a count of 11 opens the pay dialog.
            if (currentCount >= limitCount) {
                ToastUtils.showToastText(attachedActivity, ResourceProvider.getInstance().getString(R.string.kwo), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            SettingsWriter.saveSetting(517, "");
            showPayDialog();
        } else if (view == msgButton) {
            // Any earlier whisper dialog is dismissed so only one is alive at a time.
            LMDialogFragmentProxy dialogProxy = whisperDialog;
            if (dialogProxy != null) {
                dialogProxy.dismiss();
                whisperDialog = null;
            }
            // The whisper session uses extra.label as the peer uid, and the GameItem carries the
            // room key extra.key.
            UserInfo2 session = new UserProfile();
            session.userId = extra.label;
            GameItem item = new GameItem("");
            item.jsonHolder.access_vid(extra.key, 2);
            item.reload();
            Objects.requireNonNull((ActivityLauncher) ServiceRegistry.getInstance().launcher);
            WhisperMainDialog dialog = new WhisperMainDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable(WhisperMainDialog.EXTRA_SESSION, session);
            bundle.putParcelable(WhisperMainDialog.EXTRA_PEER, item);
            bundle.putInt(WhisperMainDialog.EXTRA_SOURCE_TYPE, 1000);
            dialog.storeBundle(bundle);
            whisperDialog = dialog;
            FragmentManager childFragmentManager = getChildFragmentManager();
            byte[] encoded = {6, 44, 56, 55, 33, 33, 35};
            byte[] mask = {81, 68};
            int pos = 0;
            int maskPos = 0;
            while (pos < 7) {
                if (maskPos >= 2) {
                    maskPos = 0;
                }
                encoded[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            dialog.show2(childFragmentManager, new String(encoded, charset));
        } else if (view == micButton) {
            //弹出输入框
            if (isInputShowing()) {
                hideInputPanel();
            } else {
                // The panel is only switched to page 0 when it is not already visible, which keeps
                // the page the user last had open.
                if (!isInputShowing()) {
                    View panelView = inputFragment.boardPager;
                    boolean topShowing = panelView != null && panelView.getVisibility() == View.VISIBLE;
                    if (!topShowing) {
                        inputFragment.switchMode(0);
                    }
                    inputFragment.focusInput();
                    setInputVisible(true);
                    // The compact input bar is hidden while the full input shows. hideInputPanel
                    // makes it visible again.
                    inputBar.setVisibility(View.GONE);
                }
            }
        } else if (view == exitButton) {
            // Only a WatchTogetherActivity host gets the exit dialog. With any other host the
            // click is only tracked.
            if (attachedActivity instanceof WatchTogetherActivity) {
                ((WatchTogetherActivity) attachedActivity).showExitDialog();
                SettingsWriter.saveSetting(502, "");
            }
        } else if (view == shareButton) {
            AppService service = AppManager.service;
            FragmentManager childFragmentManager = getChildFragmentManager();
            byte[] encoded = {-63, -41, -58, -58, -36, -21, -101};
            byte[] mask = {-82, -93};
            int length = encoded.length;
            int maskLength = mask.length;
            int pos = 0;
            int maskPos = 0;
            while (pos < length) {
                if (maskPos >= maskLength) {
                    maskPos = 0;
                }
                encoded[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Shares using the app's channel name as the last argument and records setting 501.
            service.showShare(childFragmentManager, new String(encoded, charset), true, true, true, AppConstants.getChannelName());
            SettingsWriter.saveSetting(501, "");
        } else if (view == audienceButton) {
            SkitAudienceListDialog dialog = new SkitAudienceListDialog();
            Bundle bundle = new Bundle();
            byte[] encoded = {-118, 16, -120, 16, -105, 2, -91, 3, -107, 30, -105, 46, -109, 21};
            byte[] mask = {-6, 113};
            int length = encoded.length;
            int maskLength = mask.length;
            int pos = 0;
            int maskPos = 0;
            while (pos < length) {
                if (maskPos >= maskLength) {
                    maskPos = 0;
                }
                encoded[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The bundle key is decoded the same way as the other strings, and its value is the
            // room key.
            bundle.putString(new String(encoded, charset), extra.key);
            dialog.storeBundle(bundle);
            dialog.listener = new MultiCallbackListener(this, 16);
            dialog.show2(getChildFragmentManager(), SkitAudienceListDialog.TAG);
            SettingsWriter.saveSetting(520, "");
        } else if (view.getId() == R.id.iwe) {
            //发送
            String content = inputFragment.getInputText();
            // Empty input is only logged. Nothing is sent and nothing is shown to the user.
            if (TextUtils.isEmpty(content)) {
                byte[] encoded = {83, -11, 22, -24, 23, -53, 0, -31, 83, -17, 0, -90, 29, -13, 31, -22, 83, -73};
                byte[] mask = {115, -122};
                int pos = 0;
                int maskPos = 0;
                while (pos < 18) {
                    if (maskPos >= 2) {
                        maskPos = 0;
                    }
                    encoded[pos] ^= mask[maskPos];
                    pos++;
                    maskPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                AppUtils.logWithTag(LOG_TAG, new String(encoded, charset));
            } else {
                // The restriction checks run only when the current user is not the room's anchor
                // (extra.label). With optionA the draft is kept and a toast is shown. With optionB
                // the toast is shown and the draft is cleared.
                if (!extra.label.equals(UserManager.instance.getToken()) && tipOptions != null) {
                    if (tipOptions.optionA) {
                        byte[] encoded = {72, -10, 85, -9, 118, -32, 92, -77, 82, -32, 27, -6, 72, -43, 84, -31, 89,
                                -6, 95, -9, 94, -3};
                        byte[] mask = {59, -109};
                        int pos = 0;
                        int maskPos = 0;
                        while (pos < 22) {
                            if (maskPos >= 2) {
                                maskPos = 0;
                            }
                            encoded[pos] ^= mask[maskPos];
                            pos++;
                            maskPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        AppUtils.logWithTag(LOG_TAG, new String(encoded, charset));
                        ToastUtils.showToast(attachedActivity, R.string.ben, 1000);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (tipOptions.optionB) {
                        byte[] encoded = {26, 11, 7, 10, 36, 29, 14, 78, 0, 29, 73, 7, 26, 40, 6, 28, 11, 7, 13, 44,
                                16, 47, 13, 3, 0, 0};
                        byte[] mask = {105, 110};
                        int pos = 0;
                        int maskPos = 0;
                        while (pos < 26) {
                            if (maskPos >= 2) {
                                maskPos = 0;
                            }
                            encoded[pos] ^= mask[maskPos];
                            pos++;
                            maskPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        AppUtils.logWithTag(LOG_TAG, new String(encoded, charset));
                        ToastUtils.showToast(attachedActivity, R.string.hp, 1000);
                        inputFragment.setInputText("");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                // In regions for which DeviceInfo2.isCodeSeven is true, text made only of
                // ideographic spaces is rejected. For example, two U+3000 characters become an
                // empty string after replaceAll, so nothing is sent. Other text is passed through
                // DebugFlags.normalizeText.
                if (DeviceInfo2.isCodeSeven(DeviceInfo2.getRegion())) {
                    if (TextUtils.isEmpty(content.replaceAll(String.valueOf('\u3000'), ""))) {
                        byte[] encoded = {107, -41, 46, -54, 47, -23, 56, -61, 107, -51, 56, -124, 37, -47, 39, -56,
                                107, -106};
                        byte[] mask = {75, -92};
                        int pos = 0;
                        int maskPos = 0;
                        while (pos < 18) {
                            if (maskPos >= 2) {
                                maskPos = 0;
                            }
                            encoded[pos] ^= mask[maskPos];
                            pos++;
                            maskPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        AppUtils.logWithTag(LOG_TAG, new String(encoded, charset));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    content = DebugFlags.normalizeText(content);
                }
                // Normalization can empty the text, so it is checked again before sending.
                if (TextUtils.isEmpty(content)) {
                    byte[] encoded = {-128, 27, -59, 6, -60, 37, -45, 15, -128, 1, -45, 72, -50, 29, -52, 4, -128, 91};
                    byte[] mask = {-96, 104};
                    int pos = 0;
                    int maskPos = 0;
                    while (pos < 18) {
                        if (maskPos >= 2) {
                            maskPos = 0;
                        }
                        encoded[pos] ^= mask[maskPos];
                        pos++;
                        maskPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    AppUtils.logWithTag(LOG_TAG, new String(encoded, charset));
                } else {
                    // The send itself runs off the main thread through
                    // HandlerThreads.postSecondary.
                    EllatiaTask task = new EllatiaTask(this, content, 0);
                    HandlerThreads.postSecondary(task);
                }
            }
        } else if (view.getId() == R.id.jkd) {
            // visibility is true when this click collapses the layout and false when it restores
            // it.
            boolean visibility = !collapsed;
            EllatiaPlayer currentPlayer = player;
            if (currentPlayer != null) {
                // The episode and speed buttons are only touched in mode 0. The more button is
                // toggled in every mode, shown when expanded and hidden when collapsed.
                if (((EllatiaTogetherFragment) currentPlayer.lock).mode == 0) {
                    currentPlayer.btn_info.setVisibility(visibility ? View.GONE : View.VISIBLE);
                    currentPlayer.btn_speed.setVisibility(visibility ? View.GONE : View.VISIBLE);
                }
                currentPlayer.moreButton.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
            // Collapsing hides everything around the player and makes it fill its parent.
            // Restoring sets its height back to 420 dp, converted to rounded pixels. The input
            // panel stays hidden in both cases.
            if (visibility) {
                headerLayout.setVisibility(View.GONE);
                playerContainer.setVisibility(View.GONE);
                inputBar.setVisibility(View.GONE);
                inputPanel.setVisibility(View.GONE);
                secondaryTouchLayout.setVisibility(View.GONE);
                ((ConstraintLayout.LayoutParams) playerLayout.getLayoutParams()).height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            } else {
                headerLayout.setVisibility(View.VISIBLE);
                playerContainer.setVisibility(View.VISIBLE);
                inputBar.setVisibility(View.VISIBLE);
                inputPanel.setVisibility(View.GONE);
                secondaryTouchLayout.setVisibility(View.VISIBLE);
                ((ConstraintLayout.LayoutParams) playerLayout.getLayoutParams()).height = ScreenUtils.dpToPixelsRounded(420.0F);
            }
            // Records 508 for a mode 0 collapse, 511 for a collapse in other modes, 509 for a mode
            // 0 restore and 512 for a restore in other modes.
            SettingsWriter.saveSetting(visibility ? (mode == 0 ? 508 : 511) : (mode == 0 ? 509 : 512), "");
            collapsed = visibility;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused when the fragment's view is created again. A new layout
        // listener is added on every call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ani, container, false);
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Teardown order matters: the presenter is released, then removed from MsgBus, then the
        // dispatcher is unregistered, so no message reaches released objects.
        super.onDestroy();
        IMStats.getInstance().reset();
        if (chatPresenter != null) {
            chatPresenter.release(false);
        }
        if (chatPresenter != null && MsgBus.getInstance().isRegistered(chatPresenter)) {
            MsgBus.getInstance().unregister(chatPresenter);
        }
        chatPresenter = null;
        if (dispatcher != null) {
            dispatcher.destroy();
            dispatcher = null;
        }
        // Sends a final info request for this mode and room. Its callback ignores the result.
        EllatiaInfoRequest request = new EllatiaInfoRequest(mode, roomKey, new NoopEventCallback(this));
        HttpManager.getInstance().send(request);
        // Clearing both handlers stops the poll loop and any pending flush of buffered messages.
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        // The controller's scroll-to-bottom runnable and everything else on its handler are
        // removed so none of them touches the list after destruction.
        EllatiaChatMessageListController controller = chatListController;
        if (controller != null) {
            Handler handler = controller.mainHandler;
            if (handler != null) {
                Runnable scrollRunnable = controller.scrollRunnable;
                if (scrollRunnable != null) {
                    handler.removeCallbacks(scrollRunnable);
                }
            }
            chatListController.mainHandler.removeCallbacksAndMessages(null);
        }
        if (togetherPanel != null) {
            togetherPanel.reset();
            togetherPanel = null;
        }
        if (verifyHandler != null) {
            verifyHandler.stop();
            verifyHandler = null;
        }
        // The player is released and its back reference to this fragment is cleared, because the
        // player reads the host's mode and extra through that field.
        if (player != null) {
            player.releasePlayer();
            player.lock = null;
        }
        ((ChatListener) RefreshLayoutHelper.getInstance().container).onStateChanged(null);
        ((ChatListener) RefreshLayoutHelper.getInstance().container).onListenerRemoved(this);
    }

    /**
     * Builds the whole screen. Later steps use objects created earlier: contentView from
     * onCreateView, the views found here, and mainHandler for the panel, player and verifier.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            // FLAG_SECURE marks the window as secure, so the system blocks screenshots of it and
            // blocks its display on non-secure screens.
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        // register as msg callback
        if (isActivityAlive()) {
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onConversationUpdated(this, false);
            ((ChatListener) RefreshLayoutHelper.getInstance().container).refreshConversations();
        }
        countText = contentView.findViewById(R.id.oi);
        unreadText = contentView.findViewById(R.id.kij);
        titleText = contentView.findViewById(R.id.ldx);
        topButton = contentView.findViewById(R.id.bbu);
        toggleButton = contentView.findViewById(R.id.jkd);
        msgButton = contentView.findViewById(R.id.ewk);
        payButton = contentView.findViewById(R.id.esk);
        micButton = contentView.findViewById(R.id.cgs);
        inputPanel = contentView.findViewById(R.id.miz);
        inputHint = contentView.findViewById(R.id.kez);
        exitButton = contentView.findViewById(R.id.aub);
        shareButton = contentView.findViewById(R.id.iog);
        audienceButton = contentView.findViewById(R.id.oh);
        touchLayout = contentView.findViewById(R.id.aka);
        unreadBadge = contentView.findViewById(R.id.ige);

        headerLayout = contentView.findViewById(R.id.jyk);
        playerContainer = contentView.findViewById(R.id.lvf);
        inputBar = contentView.findViewById(R.id.zq);
        secondaryTouchLayout = contentView.findViewById(R.id.aka);
        titleView = contentView.findViewById(R.id.hrv);
        coverView = contentView.findViewById(R.id.gfp);
        episodeView = contentView.findViewById(R.id.hrw);

        // The pay entry is host-only and is hidden for mode values other than 0.
        payButton.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);

        toggleButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        audienceButton.setOnClickListener(this);
        contentView.setOnTouchListener(new TouchActionListener(this, 1));

        IMStats.getInstance().reset();
        IMStats.getInstance().markEnterTime();

        dispatcher = new ContentDispatcher();

        // Any presenter left from an earlier view is released before the new one is made, so only
        // one session is active.
        if (chatPresenter != null) {
            chatPresenter.release(false);
            chatPresenter = null;
        }
        ChatPresenter q = new ChatPresenter(true, true, isImEnabled());
        chatPresenter = q;
        dispatcher.addListener(q);

        dispatcher.addListener(verifyHandler);
        dispatcher.register();

        chatPresenter.roomView = this;
        chatPresenter.init();
        chatPresenter.initSession(UserManager.instance.getCurrentUser().userId,
                roomKey,
                UserManager.instance.getCurrentUser().nickname,
                UserManager.instance.getCurrentUser().avatar,
                extra.label,
                "",
                (int) UserManager.instance.getCurrentUser().userLevel, isImEnabled(),
                0, false, false);
        Objects.requireNonNull(chatPresenter);
        // joinRoom is only called when IM is already connected. The connect result is reported in
        // both cases, tagged CMIM or Rongyun according to isImEnabled.
        if (IMManager.getInstance().isConnected()) {
            IMStats.getInstance().reportConnect(isImEnabled() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, roomKey, true);
            chatPresenter.joinRoom(UserManager.instance.getCurrentUser().userId,
                    roomKey,
                    UserManager.instance.getCurrentUser().nickname,
                    UserManager.instance.getCurrentUser().avatar,
                    (int) UserManager.instance.getCurrentUser().userLevel, isImEnabled());
        } else {
            IMStats.getInstance().reportConnect(isImEnabled() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, roomKey, false);
        }
        chatPresenter.presenterCallback = new ChatPresenterCallback(this);
        chatPresenter.loadState = 0;

        // Registration is skipped when already registered, so the presenter gets each bus event
        // once.
        if (!MsgBus.getInstance().isRegistered(chatPresenter)) {
            MsgBus.getInstance().register(chatPresenter);
        }

        byte[] encoded = {-9, -55, -66, -121, -66, -99, -108, -127, -74, -99, -123, -122, -72, -124, -1, -64, -9, -116,
                -71, -115};
        byte[] mask = {-41, -23};
        int pos = 0;
        int maskPos = 0;
        while (pos < 20) {
            if (maskPos >= 2) {
                maskPos = 0;
            }
            encoded[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(LOG_TAG, new String(encoded, charset));

        MsgInputFragment frag = new MsgInputFragment();
        inputFragment = frag;
        frag.checkBoxVisible = false;
        frag.useUserToken = mode == 0;
        frag.sendListener = this;
        frag.setNightMode(false);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // commitAllowingStateLoss lets the input fragment be attached even if state was already
        // saved. The trade-off is that the transaction can be lost if the state is restored.
        transaction.replace(R.id.miz, inputFragment);
        transaction.commitAllowingStateLoss();
        // The panel type is 0 for the host and 2 otherwise. The panel posts its work to this
        // fragment's mainHandler.
        togetherPanel = new EllatiaTogetherPanel(getContext(), roomKey, mode == 0 ? 0 : 2, mainHandler);
        togetherPanel.initSeats(playerContainer);
        togetherPanel.startRefresh();
        togetherPanel.listener = new EllatiaFragmentHolder(this);
        // The host binds a locally built detail using the room key as both title and subtitle,
        // count 3, layout 10 and extra.width as style. Other modes request the detail from the
        // server instead.
        if (mode == 0) {
            DetailRequest.DetailResult result = new DetailRequest.DetailResult();
            result.subtitle = roomKey;
            result.count = 3;
            result.layout = 10;
            result.title = roomKey;
            result.style = extra.width;
            result.items = null;
            togetherPanel.handleRoomInfo(result);
        } else {
            String title = roomKey;
            byte[] encoded2 = {7};
            byte[] mask2 = {54, 98};
            int pos2 = 0;
            int maskPos2 = 0;
            // The key is a single byte, so only mask[0] is applied.
            while (pos2 < 1) {
                if (maskPos2 >= 2) {
                    maskPos2 = 0;
                }
                encoded2[pos2] ^= mask2[maskPos2];
                pos2++;
                maskPos2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            String titleKey = new String(encoded2, charset2);
            int channel = AudioSeatControl.STATE_LEFT;
            TogetherEventCallback callback = new TogetherEventCallback(this);
            DetailRequest request = new DetailRequest(title, titleKey, channel, callback);
            HttpManager.getInstance().send(request);
        }

        playerLayout = contentView.findViewById(R.id.hrs);
        ViewGroup group = playerLayout;
        EllatiaPlayer newPlayer = new EllatiaPlayer(group, mainHandler, ellatia, mode == 0);
        player = newPlayer;
        newPlayer.lock = this;
        newPlayer.seek = (AppCompatSeekBar) group.findViewById(R.id.hus);
        newPlayer.pause = newPlayer.coverView = (RemoteImageView) newPlayer.container.findViewById(R.id.hfs);
        newPlayer.root = (ConstraintLayout) newPlayer.container.findViewById(R.id.hrs);
        newPlayer.btn_info = (ShapeImageView) newPlayer.container.findViewById(R.id.dkd);
        newPlayer.btn_speed = (ShapeImageView) newPlayer.container.findViewById(R.id.jdh);
        newPlayer.btn_clarity = newPlayer.moreButton = (ShapeImageView) newPlayer.container.findViewById(R.id.hwo);
        // The player's control buttons start hidden. The toggle click is what shows or hides them
        // later.
        newPlayer.btn_info.setVisibility(View.GONE);
        newPlayer.btn_speed.setVisibility(View.GONE);
        newPlayer.moreButton.setVisibility(View.GONE);
        newPlayer.btn_info.setOnClickListener(newPlayer);
        newPlayer.btn_speed.setOnClickListener(newPlayer);
        newPlayer.moreButton.setOnClickListener(newPlayer);
        newPlayer.root.setOnClickListener(newPlayer);
        newPlayer.seek.setOnSeekBarChangeListener(new SeekBarListener(newPlayer));
        EllatiaEachData eachData = new EllatiaEachData();
        newPlayer.episode = eachData;
        EllatiaData playerEllatia = newPlayer.ellatia;
        if (playerEllatia != null) {
            eachData.ellatiaId = playerEllatia.infoID;
        }
        // The episode key and room key come from the fragment's extra, read through the player's
        // host field that was just set.
        CountdownExtra playerExtra = ((EllatiaTogetherFragment) newPlayer.lock).extra;
        eachData.episodeKey = playerExtra.episodeKey;
        String playerKey = playerExtra.key;
        MainThreadCallback infoCallback = new MainThreadCallback(newPlayer);
        BuyEllatiaInfoRequest infoRequest = new BuyEllatiaInfoRequest(eachData, playerKey, -1, infoCallback);
        HttpManager.getInstance().send(infoRequest);
        newPlayer.initVideoHolder();
        // wifiConnected is true only when NetworkUtil reports network type 1.
        newPlayer.wifiConnected = NetworkUtil.getNetworkType(AppManager.getAppContext()) == 1;
        // The first poll is posted at once, and every poll after that schedules the next one 10
        // seconds later.
        delayHandler.post(pollRunnable);
        verifyHandler = new LiveVerifyMessageHandler(roomKey, mainHandler);
        DelegatingListener listener = new DelegatingListener(this, 19);
        ((ChatListener) RefreshLayoutHelper.getInstance().container).onStateChanged(listener);
        // The badge is filled once now. The unread listener set just above handles later changes.
        updateUnreadBadge();
        if (LocaleUtils.isRtlLayout()) {
            touchLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // The chat list controller is created last. Until this point appendMessage only buffers
        // into pendingMessages.
        EllatiaChatMessageListController controller = new EllatiaChatMessageListController(attachedActivity);
        chatListController = controller;
        controller.actionListener = this;
        boolean isHost = mode == 0;
        CountdownExtra controllerExtra = extra;
        String roomId = controllerExtra.key;
        controller.isHost = isHost;
        controller.roomId = roomId;
        controller.anchorId = controllerExtra.label;
        controller.recyclerView = (ChatDataSource) (controller.rootView = contentView).findViewById(R.id.ing);
        controller.newMessageBar = (LinearLayout) controller.rootView.findViewById(R.id.aly);
        controller.newMessageText = (LMTextView) controller.rootView.findViewById(R.id.gwa);
        Activity controllerActivity = controller.activity;
        LinearLayoutManager manager = new LinearLayoutManager(controllerActivity);
        // Stacking from the end keeps the newest messages anchored at the bottom of the list.
        manager.setStackFromEnd(true);
        manager.setAutoMeasureEnabled(false);
        controller.recyclerView.setLayoutManager(manager);
        controller.recyclerView = controller.recyclerView;
        EllatiaChatMessageListController.MessageAdapter adapter = controller.adapter = controller.new MessageAdapter();
        controller.recyclerView.setAdapter(adapter);
        controller.recyclerView.setVerticalFadingEdgeEnabled(true);
        controller.scrollRunnable = new ScrollToBottomRunnable(controller);
        controller.recyclerView.addOnScrollListener(new ChatScrollListener(controller));
        if (controller.newMessageBar == null) {
            controller.newMessageBar = null;
            controller.recyclerView.setOnTouchListener(new ChatTouchListener(controller));
        }
        LinearLayout jumpLayout = controller.newMessageBar;
        // A tap on the jump layout is handled by JumpToNewMessageClickListener from the
        // controller.
        if (jumpLayout != null) {
            jumpLayout.setOnClickListener(new JumpToNewMessageClickListener(controller));
        }
        chatListController.chatListener = new ChatListenerHolder(this);
    }

    /**
     * The empty callbacks from here to the end of the class make this fragment ignore those
     * events.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onNoteMsg(NoteLetterMsg content) {

    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void onFlowTranslateMsg(MsgFlowTranslateMessage content) {

    }

    @Override
    public void onJoinRoom(String key, int confirmType, String ppt, int vipLevel, boolean booPublic, String initTags) {

    }

    @Override
    public void onNotificationMsg(BaseNotificationMsgContent content) {

    }

    @Override
    public void onLetterSysMsg(LetterSysMsgContent content) {

    }

    @Override
    public void setLinkState(String openId, boolean connected) {

    }

    @Override
    public void onGroupMsg(GroupMsg msg) {

    }

    @Override
    public void onUserInfo(UserInfo user, SessionRequest request) {

    }

    /**
     * Always returns 0, whatever the polled currentCount is.
     */
    @Override
    public int getMemberCount() {
        return 0;
    }

    @Override
    public void onInviteNewUser(InviteNewUserEventMessage content) {

    }

    /**
     * Returns 0 without handling the reward message. onChargePrize below does the same.
     */
    @Override
    public int onSittingReward(SittingRewardMsgContent content) {
        return 0;
    }

    @Override
    public void onSelviTecInvite(SelviTecInviteConnectBeamMessage content) {

    }

    @Override
    public void onLuckyTurntableReward(LuckyTurntableRewardMsgContent content) {

    }

    /**
     * Always reports that the user is not present, whatever the token.
     */
    @Override
    public boolean hasUser(String token) {
        return false;
    }

    @Override
    public void onLetterMsg(LetterMsg msg) {

    }

    @Override
    public int onChargePrize(ChargePrizeMsgContent content) {
        return 0;
    }

    /**
     * Returns null rather than an empty JSONArray, so callers receive null.
     */
    @Override
    public JSONArray getUserList() {
        return null;
    }

    @Override
    public void onTeamPKInvite(TeamPKUpLiveInviteMessage content) {

    }

    @Override
    public void onActiveDialogLetter(ActiveDialogLetterMsgContent content) {

    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public void onNVIPTools(NVIPToolsMsgContent content) {

    }
}

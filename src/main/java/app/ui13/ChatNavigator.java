package app.ui13;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.anchor.subscribe.AnchorSubscribeStatus;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.view.emoji.EmojiPopup;
import com.beldetia.letter.view.presenter.LimitMsgPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.listener.ChatCallbackHandler;
import app.chat.listener.ChatScrollListener;
import app.chat.listener.InitChatSessionTask;
import app.chat.listener.PullRefreshListener;
import app.connection.FileLogger;
import app.crop2.ImagePicker;
import app.letter.ui.ConfirmDialogFragment;
import app.live.room.BaseActivity;
import app.request13.StatusRequest3;
import app.widget.AnchorView;
import app.widget.EventPopupWindow;
import app.widget.RemoteImageView;
import chat.input.ChatInputView;
import widget.FollowCard;
import app.legion.ui.LegionGroupManager;
import app.letter.ui.GiftDialog;
import app.session.UserManager;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.letter.message.rong.MessageJsonCodec;

/**
 * The one-to-one and group chat screen: opened through the static launchers below with the
 * peer's {@link UserInfo}, it lists the conversation, sends text, images and recordings through
 * {@link ChatMessageHandler} and hosts the panels (call users, countdown, paid message) that the
 * listeners of app.chat.listener and app.ui13 drive.
 */
public class ChatNavigator extends BaseActivity implements View.OnClickListener, ChatAdapter.ItemClickListener,
        ChatAdapter.RoomTouchListener, ChatAdapter.ActionHandler {
    public static final String TAG = "ChatNavigator";

    public static final String EXTRA_USER_INFO = "user_info";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_FLAG = "flag";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_EXTRA = "extra";

    public static final int OP_MUTE = 1;
    public static final int OP_UNMUTE = 2;
    public static final int ACTION_ENABLE = 1;
    public static final int ACTION_DISABLE = 2;

    public static final int MSG_COUNTDOWN = 112;
    public static final int MSG_RESULT = 105;

    public UserInfo userInfo;
    public UserInfo myInfo;
    public UserInfo chatParams;
    public ChatInfo chatInfo;
    public Profile profile;
    public int source;
    public boolean flag;
    public int chatType;
    public int roomType;
    public String url;
    public String title;
    public String authToken;
    public String authNickname;
    public long expireTime;
    public long muteUntil = -1L;
    public boolean muted;
    public boolean busy;
    public boolean hasMore = true;
    public boolean loadingMore;
    public boolean pendingRefresh;
    public boolean resultReceived;
    public boolean paidModeApplied;
    public boolean previewing;
    public boolean callActive;
    public boolean callWindowShown;
    public boolean callUsersEnabled = true;
    public boolean callUsersShown;
    public boolean recordInProgress;
    public boolean destroyed;
    public int actionPanelMode;
    public File recordFile;
    public Object recordingPanel;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleChatMessage(msg);
        }
    };
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public ChatMessageHandler messageHandler;
    public final ChatMessageList messageList = new ChatMessageList();
    public final Map<String, UserInfo> memberMap = new HashMap<>();
    public final Map<String, Long> muteDurations = new HashMap<>();
    public final ChatState chatState = new ChatState();
    public PaymentState paymentState = new PaymentState();
    public StatusRequest3.StatusInfo statusInfo;
    public StatusRequest3.StatusInfo paidMessageInfo;
    public AnchorSubscribeStatus subscribeStatus;

    public ChatAdapter chatAdapter;
    public ChatAdapter adapter;
    public ImagePicker imagePicker;
    public LimitMsgPresenter limitPresenter;
    public GiftPanelView.ItemActionListener menuListener;
    public ConfirmDialogFragment confirmDialog;
    public EventPopupWindow guidePopup;
    public EventPopupWindow messagePopup;
    public EmojiPopup emojiPopup;
    public ChatTipWindow tipWindow;
    public DelayedRefresh refreshHelper;

    public View hostView;
    public View actionView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public SwipeRefreshLayout refreshLayout;
    public ChatInputView inputBar;
    public LinearLayout callUsersLayout;
    public RemoteImageView firstAvatar;
    public RemoteImageView secondAvatar;
    public RemoteImageView thirdAvatar;
    public RemoteImageView avatarView;
    public ImageView floatingIcon;
    public View countdownLayout;
    public CountdownIcon countdownIcon;
    public TextView countdownText;
    public FollowCard followCard;
    public AnchorView anchorView;
    public View recordOverlay;
    public TextView recordHint;
    public TextView recordCancelHint;
    public RecordWaveView recordWaveView;
    public View recordButton;
    public Conversation conversation;

    // Group chat state, kept up to date by the group messages that ChatMessageHandler receives.
    public int memberCount;
    public int memberLimit;
    public boolean isFamily;
    public boolean groupExited;
    public int pkNum;
    public ChatTitleBar titleBar;
    public ImageView moreButton;
    public TextView noticeView;

    /** The chat's title line: its title, the member count of a group and the PK standing. */
    public static class ChatTitleBar extends LinearLayout {
        public final TextView titleText;
        public final TextView countText;
        public final TextView pkText;

        public ChatTitleBar(android.content.Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            titleText = new TextView(context);
            countText = new TextView(context);
            pkText = new TextView(context);
            countText.setVisibility(GONE);
            pkText.setVisibility(GONE);
            addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            addView(countText);
            addView(pkText);
        }

        public void setPkInfo(String info) {
            pkText.setText(info);
            pkText.setVisibility(TextUtils.isEmpty(info) ? GONE : VISIBLE);
        }

        public void setMemberCount(int count, int limit) {
            countText.setText(limit > 0 ? count + "/" + limit : String.valueOf(count));
            countText.setVisibility(VISIBLE);
        }
    }

    /** The share dialog's listener: it hands the dialog back to this chat. */
    public static class ConversationRef implements app.share4.ShareDialog.ShareListener {
        public final ChatNavigator this$0;

        public ConversationRef(ChatNavigator outer) {
            this.this$0 = outer;
        }
    }

    /** The follow card's listener: the card toggles the follow state of this chat's user. */
    public static class FollowHandler {
        public final ChatNavigator host;

        public FollowHandler(ChatNavigator host) {
            this.host = host;
        }
    }

    /** Results of the live room and pin requests started from this chat. */
    public static class LiveRoomCallback {
        public final ChatNavigator outer;
        public final ChatNavigator navigator;

        public LiveRoomCallback(ChatNavigator outer) {
            this.outer = outer;
            this.navigator = outer;
        }
    }

    /** The hold-to-record panel: it starts a recording into the chat's record file. */
    public static class RecordingPanel {
        public final ChatNavigator navigator;

        public RecordingPanel(ChatNavigator navigator) {
            this.navigator = navigator;
        }

        public void reset() {
            navigator.recordInProgress = false;
            navigator.recordFile = null;
        }
    }

    /** The conversation this chat shows; its content id names it in share links. */
    public static class Conversation {
        public final String contentId;

        public Conversation(String contentId) {
            this.contentId = contentId;
        }
    }

    /** The chat's id on the server, that bubble and share requests name. */
    public static class ChatInfo {
        public final String id;

        public ChatInfo(String id) {
            this.id = id;
        }
    }

    /** The text the guide popup over the anchor view shows for this chat's user. */
    public static class Profile {
        public final String text;

        public Profile(String text) {
            this.text = text;
        }
    }

    /** The icon of the membership countdown. */
    public static class CountdownIcon extends ImageView {
        public CountdownIcon(android.content.Context context) {
            super(context);
        }

        public void setImage(int resId) {
            setImageResource(resId);
        }
    }

    /** Shows that a recording runs, until it is stopped. */
    public static class RecordWaveView extends View {
        public boolean running;

        public RecordWaveView(android.content.Context context) {
            super(context);
        }

        public void start() {
            running = true;
            setVisibility(VISIBLE);
        }

        public void stop() {
            running = false;
            setVisibility(GONE);
        }
    }

    /** Counters the chat keeps while it is open. */
    public static class ChatState {
        public int bubbleCount;
    }

    /** The price the server asks before a message may be sent, and whether paying is on. */
    public static class PaymentState {
        public String amount;
        public boolean enabled;
    }

    /** Reloads the list when a delayed refresh falls due. */
    public class DelayedRefresh {
        public void refresh() {
            reloadList();
        }
    }

    /** The messages shown, newest last. */
    public static class ChatMessageList {
        public final List<ChatMessage> messages = new ArrayList<>();

        public ChatMessage getLastMessage() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    private static Intent buildIntent(Activity activity, UserInfo userInfo, int source, boolean flag) {
        Intent intent = new Intent(activity, ChatNavigator.class);
        if (userInfo != null) {
            intent.putExtra(EXTRA_USER_INFO, userInfo);
        }
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_FLAG, flag);
        return intent;
    }

    private static void launch(Activity activity, int requestCode, Intent intent) {
        if (activity == null) {
            return;
        }
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void start(Activity activity, int requestCode, UserInfo userInfo, int source, boolean flag) {
        launch(activity, requestCode, buildIntent(activity, userInfo, source, flag));
    }

    public static void start(Activity activity, int source) {
        launch(activity, 0, buildIntent(activity, null, source, false));
    }

    public static void open(Activity activity, int source) {
        start(activity, source);
    }

    public static void open(Activity activity, int requestCode, UserInfo userInfo, int source) {
        start(activity, requestCode, userInfo, source, false);
    }

    public static void openChat(Activity activity, int requestCode, UserInfo userInfo, int source) {
        start(activity, requestCode, userInfo, source, false);
    }

    public static void openChat(Activity activity, int requestCode, UserInfo userInfo, int source, boolean flag) {
        start(activity, requestCode, userInfo, source, flag);
    }

    public static void openChatWithUser(Activity activity, int requestCode, UserInfo userInfo, int source, boolean flag) {
        start(activity, requestCode, userInfo, source, flag);
    }

    public static void openUserChat(Activity activity, int requestCode, UserInfo userInfo, int source) {
        start(activity, requestCode, userInfo, source, false);
    }

    public static void openUserDetail(Activity activity, int requestCode, UserInfo userInfo, int source, boolean flag) {
        start(activity, requestCode, userInfo, source, flag);
    }

    public static void openUserDetailSimple(Activity activity, int requestCode, UserInfo userInfo, int source) {
        start(activity, requestCode, userInfo, source, false);
    }

    public static void startForResult(Activity activity, int requestCode, UserInfo userInfo, int source) {
        start(activity, requestCode, userInfo, source, false);
    }

    public static void startForHostResult(Activity activity, int requestCode, UserInfo userInfo, int source, String title, String payload, String extra) {
        launchChat(activity, requestCode, userInfo, source, title, payload, extra);
    }

    public static void sendResult(Activity activity, int requestCode, UserInfo chatInfo, int source, boolean flag) {
        start(activity, requestCode, chatInfo, source, flag);
    }

    /** Opens the group chat of the legion, as a group chat (type 4) under the legion's group id. */
    public static void sendResult(Activity activity, int requestCode, LegionBasicInfo legionInfo, int source, boolean flag) {
        UserInfo chatInfo = new UserInfo();
        chatInfo.type = 4;
        if (legionInfo != null) {
            chatInfo.id = legionInfo.groupId;
            chatInfo.userId = legionInfo.groupId;
            chatInfo.name = legionInfo.legionName;
            chatInfo.avatar = legionInfo.avatar;
        }
        start(activity, requestCode, chatInfo, source, flag);
    }

    public static void startChat(Activity activity, int requestCode, UserInfo userInfo, int source) {
        start(activity, requestCode, userInfo, source, false);
    }

    public static void startChat(Activity activity, int requestCode, UserInfo userInfo, int source, boolean flag) {
        start(activity, requestCode, userInfo, source, flag);
    }

    public static void startPage(Activity activity, int requestCode, UserInfo userInfo, int source, boolean flag) {
        start(activity, requestCode, userInfo, source, flag);
    }

    public static void launchChat(Activity activity, int requestCode, UserInfo userInfo, int source, boolean flag) {
        start(activity, requestCode, userInfo, source, flag);
    }

    public static void launchChat(Activity activity, int requestCode, UserInfo userInfo, int source, String title, String payload, String extra) {
        Intent intent = buildIntent(activity, userInfo, source, false);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PAYLOAD, payload);
        intent.putExtra(EXTRA_EXTRA, extra);
        launch(activity, requestCode, intent);
    }

    /** The report type of a push: chats opened from a push with a link count apart. */
    public static int getReportType(int pushType, String text, int linkOffer) {
        if (linkOffer > 0 && !TextUtils.isEmpty(text)) {
            return pushType * 10 + 1;
        }
        return pushType * 10;
    }

    /** The statistics type of a chat opened from a deep link. */
    public static int getStatType(int type, String userId, int level) {
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }
        return level > 0 ? type * 10 + level : type;
    }

    public static void hideCallUsers(ChatNavigator chat) {
        if (chat.callUsersLayout != null) {
            chat.callUsersLayout.setVisibility(View.GONE);
        }
        chat.callUsersShown = false;
    }

    /** Mutes the member {@code key} for {@code seconds} seconds. */
    public static void applyDuration(ChatNavigator chat, String key, String seconds, int type) {
        long duration = Long.parseLong(seconds);
        chat.muteDurations.put(key, duration);
        if (type == 1 && chat.userInfo != null && TextUtils.equals(key, chat.userInfo.userId)) {
            updateMuteState(chat, true, duration);
        }
    }

    public static void updateMuteState(ChatNavigator chat, boolean muted, long duration) {
        chat.muted = muted;
        chat.muteUntil = muted && duration > 0 ? System.currentTimeMillis() + duration * 1000L : -1L;
        if (chat.inputBar != null) {
            chat.inputBar.setEnabled(!muted);
        }
    }

    public static boolean isPaidEnabled(ChatNavigator chat) {
        return chat.paymentState != null && chat.paymentState.enabled;
    }

    public static void sendEvent(ChatNavigator chat, String event, String key, String value) {
        String userId = chat.userInfo != null ? chat.userInfo.userId : "";
        FileLogger.logEvent(event, key + "=" + value + ", user=" + userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        userInfo = intent.getParcelableExtra(EXTRA_USER_INFO);
        chatParams = userInfo;
        source = intent.getIntExtra(EXTRA_SOURCE, 0);
        flag = intent.getBooleanExtra(EXTRA_FLAG, false);
        chatType = intent.getIntExtra(EXTRA_TYPE, 0);
        title = intent.getStringExtra(EXTRA_TITLE);
        if (userInfo != null) {
            roomType = userInfo.roomType;
            memberMap.put(userInfo.userId, userInfo);
            conversation = new Conversation(userInfo.userId);
            chatInfo = new ChatInfo(userInfo.userId);
            profile = new Profile(userInfo.nickname);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        hostView = root;

        titleBar = new ChatTitleBar(this);
        titleBar.titleText.setText(title);
        moreButton = new ImageView(this);
        moreButton.setOnClickListener(this);
        titleBar.addView(moreButton);
        root.addView(titleBar);
        noticeView = new TextView(this);
        noticeView.setVisibility(View.GONE);
        root.addView(noticeView);
        isFamily = userInfo != null && UserManager.instance.getCurrentUser() != null
                && TextUtils.equals(userInfo.userId, UserManager.instance.getCurrentUser().familyId);

        countdownLayout = new LinearLayout(this);
        countdownIcon = new CountdownIcon(this);
        countdownText = new TextView(this);
        ((LinearLayout) countdownLayout).addView(countdownIcon);
        ((LinearLayout) countdownLayout).addView(countdownText);
        countdownLayout.setVisibility(View.GONE);
        root.addView(countdownLayout);

        callUsersLayout = new LinearLayout(this);
        firstAvatar = new RemoteImageView(this, null);
        secondAvatar = new RemoteImageView(this, null);
        thirdAvatar = new RemoteImageView(this, null);
        callUsersLayout.addView(firstAvatar);
        callUsersLayout.addView(secondAvatar);
        callUsersLayout.addView(thirdAvatar);
        callUsersLayout.setVisibility(View.GONE);
        root.addView(callUsersLayout);

        avatarView = new RemoteImageView(this, null);
        root.addView(avatarView);

        swipeRefresh = new SwipeRefreshLayout(this);
        refreshLayout = swipeRefresh;
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatAdapter(this);
        adapter = chatAdapter;
        chatAdapter.itemClickListener = this;
        chatAdapter.touchListener = this;
        chatAdapter.actionHandler = this;
        chatAdapter.groupId = userInfo != null && roomType == 2 ? userInfo.userId : null;
        chatAdapter.displayMode = roomType;
        MessageMenuPresenter menuPresenter = new MessageMenuPresenter(this);
        chatAdapter.actionListener = menuPresenter;
        chatAdapter.chatEventListener = menuPresenter;
        recyclerView.setAdapter(chatAdapter);
        swipeRefresh.addView(recyclerView);
        root.addView(swipeRefresh, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        swipeRefresh.setOnRefreshListener(new PullRefreshListener(this));
        recyclerView.addOnScrollListener(new ChatScrollListener(this));

        actionView = new View(this);
        actionView.setVisibility(View.GONE);
        root.addView(actionView);

        recordOverlay = new LinearLayout(this);
        recordHint = new TextView(this);
        recordCancelHint = new TextView(this);
        recordWaveView = new RecordWaveView(this);
        ((LinearLayout) recordOverlay).addView(recordWaveView);
        ((LinearLayout) recordOverlay).addView(recordHint);
        ((LinearLayout) recordOverlay).addView(recordCancelHint);
        recordOverlay.setVisibility(View.GONE);
        root.addView(recordOverlay);
        recordingPanel = new RecordingPanel(this);

        inputBar = new ChatInputView(this, null);
        root.addView(inputBar);

        floatingIcon = new ImageView(this);
        floatingIcon.setVisibility(View.GONE);
        floatingIcon.setOnClickListener(this);
        root.addView(floatingIcon);

        setContentView(root);

        messageHandler = new ChatMessageHandler(handler);
        refreshHelper = new DelayedRefresh();
        handler.post(new InitChatSessionTask(this));
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        if (messagePopup != null && messagePopup.isShowing()) {
            messagePopup.dismiss();
        }
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
        super.onDestroy();
    }

    public void handleChatMessage(Message msg) {
        if (msg.what == MSG_COUNTDOWN) {
            expireTime--;
            if (expireTime <= 0) {
                countdownLayout.setVisibility(View.GONE);
                return;
            }
            countdownText.setText(app.util.CountdownTimer.formatHms(expireTime));
            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        } else if (msg.what == MSG_RESULT) {
            resultReceived = true;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == floatingIcon) {
            openChat();
        } else if (view == moreButton) {
            openActionPanel();
        }
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    public boolean isActive() {
        return isAlive() && !destroyed;
    }

    public boolean isRoomActive() {
        return isActive() && userInfo != null;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getChatType() {
        return chatType;
    }

    public ImagePicker getImagePicker() {
        return imagePicker;
    }

    public ImagePicker getPresenter() {
        return imagePicker;
    }

    public boolean isFlaggedChat() {
        return chatAdapter != null && chatAdapter.flagged;
    }

    public boolean canRefresh() {
        return !loadingMore && isAlive();
    }

    /** Whether a message may be sent now; shows why not when {@code quiet} is false. */
    public boolean canSendMessage(boolean quiet) {
        if (muted && (muteUntil < 0 || System.currentTimeMillis() < muteUntil)) {
            if (!quiet) {
                handleLockedInput();
            }
            return false;
        }
        return true;
    }

    /** True when a message must wait: a send is already in progress. */
    public boolean interceptAction() {
        return busy || !canSendMessage(false);
    }

    /** True when the paid-message check takes over the message of {@code type}. */
    public boolean interceptMessage(String text, int type) {
        if (isPaidEnabled(this) && !paidModeApplied) {
            showLimitDialog();
            return true;
        }
        return false;
    }

    public void handleLockedInput() {
        showToastText(muted ? "muted" : "locked");
    }

    public void sendMessage(String text, int type, int arg1, int arg2) {
        if (TextUtils.isEmpty(text) || !canSendMessage(false)) {
            return;
        }
        LetterMsg msg = buildMessage(text, type);
        if (msg != null) {
            handler.post(new SendMessageTask(this, msg, arg1));
        }
    }

    public boolean trySendImage(String path, int type) {
        if (TextUtils.isEmpty(path) || !canSendMessage(true)) {
            return false;
        }
        sendImage(path, type, 0, 0);
        return true;
    }

    public void sendImage(String path, int type, int arg1, int arg2) {
        sendMessage(Uri.fromFile(new File(path)).toString(), type, arg1, arg2);
    }

    public void sendRecording(File file, long seconds) {
        if (file != null) {
            sendMessage(Uri.fromFile(file).toString(), 3, (int) seconds, 0);
        }
    }

    private LetterMsg buildMessage(String text, int type) {
        if (userInfo == null) {
            return null;
        }
        LetterMsg msg = app.ads.query.MessageUtils.buildLetterMsg(type, chatParams);
        if (msg != null) {
            msg.content = text;
        }
        return msg;
    }

    /** The action button of an invitation message: it opens the chat it invites to. */
    @Override
    public void handleAction(ChatMessage message) {
        if (message == null || TextUtils.isEmpty(message.roomId)) {
            return;
        }
        UserInfo target = new UserInfo();
        target.userId = message.roomId;
        target.roomType = message.roomType;
        start(this, 0, target, source, false);
    }

    public void handleAction(String text, int type, int arg1, int arg2) {
        sendMessage(text, type, arg1, arg2);
    }

    public void reloadList() {
        if (chatAdapter != null) {
            chatAdapter.refresh();
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    public void refreshStatus() {
        if (statusInfo != null && userInfo != null) {
            userInfo.rank = statusInfo.rank;
        }
        updateSubscribeUi();
    }

    public void updateSubscribeUi() {
        if (followCard != null) {
            followCard.setEnabled(subscribeStatus != null);
        }
    }

    public void updateCallState() {
        callActive = callUsersShown;
        if (callUsersLayout != null) {
            callUsersLayout.setVisibility(callUsersShown && callUsersEnabled ? View.VISIBLE : View.GONE);
        }
    }

    public void closeCallWindow() {
        callWindowShown = false;
        hideCallUsers(this);
    }

    public void openChat() {
        if (floatingIcon != null) {
            floatingIcon.setVisibility(View.GONE);
        }
        if (tipWindow != null) {
            tipWindow.showContentPanel();
        }
    }

    public void openActionPanel() {
        actionPanelMode = 1;
        if (actionView != null) {
            actionView.setVisibility(View.VISIBLE);
        }
    }

    public void resetRecordButton() {
        recordInProgress = false;
        if (recordButton != null) {
            recordButton.setPressed(false);
        }
    }

    /** Opens {@code url} in the app's web page with the given title. */
    public void openPage(String url, String title, Bundle extras) {
        Intent intent = new Intent(this, app.ui8.WebViewActivity.class);
        intent.putExtra(app.ui8.WebViewActivity.EXTRA_URL, url);
        intent.putExtra(app.ui8.WebViewActivity.EXTRA_TITLE, title);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void hidePanel() {
        actionPanelMode = 0;
        if (actionView != null) {
            actionView.setVisibility(View.GONE);
        }
    }

    public void onMessageClicked() {
        if (messagePopup != null && messagePopup.isShowing()) {
            messagePopup.dismiss();
        }
        hidePanel();
    }

    public void onMessageClicked(ChatMessage message) {
        onMessageClicked();
    }

    public void onMessageClick(ChatMessage message) {
        onMessageClicked(message);
    }

    public void onChatTouched() {
        onMessageClicked();
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public void onPayCancelled() {
        busy = false;
        if (paymentState != null) {
            paymentState.enabled = false;
        }
    }

    public void onRewardBoxOpened() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    public void showFollowOffDialog() {
        if (followCard != null) {
            followCard.setVisibility(View.VISIBLE);
        }
    }

    public void showLimitDialog() {
        LimitMsgPresenter.showLimitDialog(this, paidMessageInfo != null ? paidMessageInfo.message : "");
    }

    public void closeAfterSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    public void finishWithAnim() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public boolean isChattingWith(String uid) {
        return userInfo != null && !TextUtils.isEmpty(uid) && TextUtils.equals(userInfo.userId, uid);
    }

    public boolean isLegionChat() {
        LegionBasicInfo legion = LegionGroupManager.legionInfo;
        return legion != null && userInfo != null && TextUtils.equals(legion.groupId, userInfo.userId);
    }

    /** Reads the group's state again: members, mute and notice. */
    public void loadGroupInfo() {
        if (isAlive() && !groupExited) {
            handler.post(new InitChatSessionTask(this));
        }
    }

    public void refreshMuteState() {
        loadGroupInfo();
    }

    public void onMemberLimitReached() {
        if (titleBar != null) {
            titleBar.setMemberCount(memberCount, memberLimit);
        }
    }

    /** The user left or lost the group: nothing more can be sent here. */
    public void exitGroup() {
        groupExited = true;
        muted = true;
        hidePanel();
    }

    public void setInputVisibility(int visibility) {
        if (inputBar != null) {
            inputBar.setVisibility(visibility);
        }
    }

    public void showNotice(String notice, boolean show) {
        if (noticeView != null) {
            noticeView.setText(notice);
            noticeView.setVisibility(show && !TextUtils.isEmpty(notice) ? View.VISIBLE : View.GONE);
        }
    }

    public void updatePKUserInfo(int pkNum) {
        this.pkNum = pkNum;
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    public void updateProgress() {
        refreshStatus();
    }

    public void applyState(boolean flagged) {
        flag = flagged;
        if (chatAdapter != null) {
            chatAdapter.flagged = flagged;
            chatAdapter.notifyDataSetChanged();
        }
    }

    public void refreshFollowStatus(FollowCard.FollowStatus status) {
        if (followCard != null) {
            followCard.setFollowStatus(status);
        }
        updateSubscribeUi();
    }

    /** Opens the gift dialog of a reward box message sent from {@code fromId} to {@code toId}. */
    public void openRewardBox(String fromId, String toId, ChatMessage item) {
        MessageJsonCodec.RewardBox box = item == null ? null : MessageJsonCodec.parseRewardBox(item.content);
        if (box == null || userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
            return;
        }
        GiftDialog.newInstance(0, userInfo.userId, fromId, toId, box.giftInfo)
                .showDialog(getSupportFragmentManager(), GiftDialog.TAG);
    }
}

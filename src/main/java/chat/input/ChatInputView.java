/*
 * A chat input bar for private chat that holds the text field, an emoji button, a content slot and
 * a panel area that can host a gift fragment. The constructor inflates the layout and wires the
 * text, touch, length, send and panel-toggle listeners. The `state` field records what is open,
 * and `resetToDefault`, `dismissPanel`, `updateGiftPanel` and `setKeyboardVisible` keep it in step
 * with the keyboard and gift panel. `sendMessage` builds a text or gift message, then decides
 * through the owning whisper fragment whether to send it directly, send it as a warned message, or
 * show a paid-message dialog first. Gift sends also feed `reportStatistics`, which counts sends
 * and fires events on set counts.
 */
package chat.input;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.d0_2;

import app.widget.BitmapGuardImageView;
import app.widget.KeyboardVisibilityWatcher;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import app.session.UserManager;
import app.session.UserProfile;

import com.app.paidmessage.SendPaidMessageHintDialog;
import com.app.paidmessage.SendPaidMessageNoFreeHintDialog;
import com.beldetia.game.match.dao.GameBean;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.letter.view.emoji.EmojiPopup;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.plusme.live.R;

import app.main.GameItem;

import app.chat2.ChatPresenter;
import app.chat2.InputListener;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import listener.ErrorCallback;
import gift.GiftPanelListener;

import app.ads.query.MessageUtils;

import strings.StringUtil;

import app.request13.StatusRequest3;

import app.data.Product;

import app.ui13.BagGiftFragment;
import app.ui13.ChatMessage;

import data.model2.ViewState;

import app.util.CallbackRegistry;
import app.util.DeviceChecks;
import app.util.SessionTracker;
import app.util.StatsReporter;

import app.res.ResourceProvider;

import app.core3.AppManager;

import app.support2.Preferences;

import game.h5.dialog.MultiCallbackListener;

import app.chat.input2.EditorActionListener;
import app.chat.input2.InputTextWatcher;
import app.chat.input2.LengthLimitFilter;
import app.chat.input2.MsgResultCallback;
import app.chat.input2.KeyboardStateListener;
import app.chat.input2.PanelToggleListener;
import app.chat.input2.SendClickListener2;
import app.chat.input2.TouchFocusListener;

public class ChatInputView extends FrameLayout implements View.OnClickListener {

    public BitmapGuardImageView defaultImage;
    public LMEditText emojiEditText;
    public RemoteImageView extraButton;
    public FrameLayout contentContainer;
    public BitmapGuardImageView secondaryImage;
    public ShapeImageView paidHintView;
    public BagGiftFragment giftPanelFra;
    public FrameLayout panelContainer;
    public RemoteImageView emojiView;
    public boolean messageNeedPay;
    /**
     * Starts at -1, meaning nothing is open. `resetToDefault` sets 0, which `dismissPanel` treats
     * as the keyboard being up. `dismissPanel` treats 1 as the gift panel being shown.
     */
    public int state = -1;
    public BaseFra parentFra;
    public Context context;
    public InputListener inputListener;
    public UserProfile userProfile;
    public KeyboardVisibilityWatcher keyboardWatcher = null;
    /**
     * Kept as a single instance so `setKeyboardVisible(false)` can cancel a show that was posted
     * earlier but has not run yet.
     */
    public ShowKeyboardTask showKeyboardTask = new ShowKeyboardTask();
    public GameItem videoInfo;
    public ChatPresenter presenter;
    public EmojiPopup emojiPopup;
    /**
     * Holds the callback passed with the most recent gift send. Each new gift send overwrites it.
     */
    public ErrorCallback pendingCallback;
    /**
     * Handed to the gift fragment in `updateGiftPanel`. It reports a private chat that is not a
     * live room, and only the send hooks do any work.
     */
    public GiftPanelListener panelListener = new GiftPanelListener() {
        @Override
        public boolean isPrivateChat() {
            return true;
        }

        @Override
        public void onClose() {

        }

        @Override
        public void onSendGift(Object param, ErrorCallback callback) {
            // The panel is expected to pass a `Product` here, since it is cast without a check and
            // becomes the payload of a type-24 gift message.
            Product product = (Product) param;
            pendingCallback = callback;
            sendMessage(ChatInputView.this, 24, product);
            reportStatistics(ChatInputView.this);
        }

        @Override
        public void onOpenLink(Uri uri) {

        }

        @Override
        public void onSendFinished(Object param) {
            reportStatistics(ChatInputView.this);
        }

        @Override
        public void onRecharge() {

        }

        @Override
        public boolean isLiveRoom() {
            return false;
        }

        @Override
        public void onBalanceUpdate() {

        }

        @Override
        public void onComboChanged(boolean show) {

        }

        @Override
        public void onComboEnd() {

        }

        @Override
        public void onGarteViaClick() {

        }

        @Override
        public void onGameClick(GameBean activeGame) {

        }

        @Override
        public void onBagClick() {

        }

        @Override
        public void onGiftTabClick() {

        }

        @Override
        public void onPanelShow() {

        }

        @Override
        public void onPanelHide() {

        }
    };

    /**
     * The layout is inflated with this view as its root, so every `findViewById` below looks
     * inside the input bar.
     */
    public ChatInputView(@NonNull Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        setClickable(true);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.btj, this);
        emojiEditText = view.findViewById(R.id.bps);
        paidHintView = view.findViewById(R.id.epm);
        extraButton = view.findViewById(R.id.loa);
        contentContainer = view.findViewById(R.id.aym);
        panelContainer = view.findViewById(R.id.ayn);
        emojiView = view.findViewById(R.id.fqu);
        emojiView.setOnClickListener(this);
        defaultImage = new BitmapGuardImageView(context);
        // A value of -1 for both sides is MATCH_PARENT, so the default image fills the content
        // container.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(-1, -1);
        defaultImage.setLayoutParams(layoutParams);
        defaultImage.setImageResource(R.drawable.bqo);
        secondaryImage = new BitmapGuardImageView(context);
        secondaryImage.setImageResource(R.drawable.ekz);
        // Index 0 places the image beneath any other children. `resetToDefault` restores this same
        // arrangement.
        contentContainer.addView(defaultImage, 0);
        extraButton.setVisibility(GONE);
        userProfile = UserManager.instance.getCurrentUser();
        emojiEditText.setOnEditorActionListener(new EditorActionListener(ChatInputView.this));
        emojiEditText.setOnTouchListener(new TouchFocusListener(ChatInputView.this));
        emojiEditText.addTextChangedListener(new InputTextWatcher(ChatInputView.this));
        emojiEditText.setFilters(new InputFilter[]{new LengthLimitFilter(ChatInputView.this)});
        extraButton.setOnClickListener(new SendClickListener2(ChatInputView.this));
        contentContainer.setOnClickListener(new PanelToggleListener(ChatInputView.this));
        // Keyboard visibility is only watched when the view was created with an Activity context.
        // Otherwise `keyboardWatcher` stays null.
        if (this.context != null && this.context instanceof Activity) {
            keyboardWatcher = KeyboardVisibilityWatcher.create((Activity)this.context, new KeyboardStateListener(ChatInputView.this));
        }
    }

    /**
     * Returns the bar to its plain input state. It sets `state` to 0, swaps the content slot back
     * to the default image and tears down the gift panel. If asked, it then schedules the keyboard
     * to appear after a 200 ms delay.
     */
    public static void resetToDefault(ChatInputView currentChatInput, boolean autoShowKeyboard) {
        currentChatInput.state = 0;
        currentChatInput.contentContainer.removeAllViews();
        currentChatInput.contentContainer.addView(currentChatInput.defaultImage, 0);
        currentChatInput.updateGiftPanel(false);
        if (autoShowKeyboard) {
            currentChatInput.setKeyboardVisible(true);
        }
    }

    /**
     * Nothing happens unless an input listener is set. The listener must be a
     * `WhisperChatFragment.WhisperInputListener`, because it is cast below, and `presenter` must
     * already be set. If the presenter has no user info, no message is built and nothing is sent.
     */
    public static void sendMessage(ChatInputView instance, int msgType, Object payload) {
        if (instance.inputListener != null) {
            UserInfo userInfo = instance.presenter.getUserInfo();
            ViewState viewState = instance.presenter.getCurrentMessage();
            BaseMsg messageObj = null;
            if (userInfo != null) {
                messageObj = MessageUtils.buildLetterMsg(msgType, userInfo);
                // Type 24 is a gift message. Its text is the resource string wrapped in one
                // leading and one trailing character, each made by XOR-ing a single byte with the
                // first key byte.
                if (msgType == 24) {
                    StringBuilder content = new StringBuilder();
                    byte[] prefixBytes = {69};
                    byte[] prefixKey = {30, 44};
                    for (int index = 0, keyIndex = 0; index < 1; index++, keyIndex++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        prefixBytes[index] ^= prefixKey[keyIndex];
                    }
                    content.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(ResourceProvider.getInstance().getString(R.string.dbl));
                    byte[] suffixBytes = {118};
                    byte[] suffixKey = {43, -82};
                    for (int index = 0, keyIndex = 0; index < 1; index++, keyIndex++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        suffixBytes[index] ^= suffixKey[keyIndex];
                    }
                    messageObj.content = content.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString();
                    if (payload != null && payload instanceof Product) {
                        Product gift = (Product) payload;
                        MessageJsonCodec.StateInfo extra = new MessageJsonCodec.StateInfo();
                        extra.age = instance.userProfile.age2;
                        // The gift offer expires one day after the message time. For example, a
                        // timestamp of 1000 ms gives the string "86401000".
                        extra.expireTime = "" + (messageObj.timestamp + (long) (24 * 60 * 60 * 1000));
                        // The formatted price is shown only when the product is neither completed
                        // nor selectable. In every other case the second subtitle is used.
                        extra.title = !gift.isCompleted() && !gift.isSelectable() ? gift.formatPrice() : gift.getSubtitle2();
                        extra.callParty = new MessageJsonCodec.StateInfo.CallParty();
                        extra.callParty.productId = gift.productId;
                        extra.callParty.title = gift.title;
                        extra.callParty.subtitle = gift.formatPrice();
                        extra.callParty.size = gift.size;
                        extra.callParty.url = gift.url;
                        extra.callParty.slug = gift.slug;
                        extra.callParty.kind = gift.getKind2();
                        extra.callParty.count = gift.count;
                        extra.callParty.tagText = gift.tagText;
                        messageObj.extraData = MessageJsonCodec.encodeStateInfo(extra, messageObj);
                    }
                } else if (msgType == 1 && payload != null && payload instanceof String) {
                    messageObj.content = (String) payload;
                }
                // The current page index is stored in the message's `duration` field whenever the
                // presenter reports a view state.
                if (viewState != null) {
                    messageObj.duration = viewState.pageIndex;
                }
            }

            if (messageObj != null) {
                WhisperChatFragment.WhisperInputListener whisperInputListener = (WhisperChatFragment.WhisperInputListener) instance.inputListener;
                WhisperChatFragment fragment = whisperInputListener.fragment;
                String argUserInfo = WhisperChatFragment.ARG_USER_INFO;
                // Throws a NullPointerException if the listener has no fragment, before any pay
                // state is read.
                Objects.requireNonNull(fragment);
                boolean hasPaid = Preferences.getInstance(AppManager.application).hasPaid(UserManager.instance.getToken());
                StatusRequest3.StatusInfo payInfo = fragment.payInfo;
                // True only when the status request succeeded, the status is not active, and the
                // local preferences show no payment for the current token.
                boolean hasBalance = payInfo != null && payInfo.success && !payInfo.active && !hasPaid;
                UserInfo targetUser = fragment.userInfo;
                // A rank of exactly 1 on the target user counts as online.
                boolean isOnline = targetUser != null && targetUser.rank == 1;
                boolean isConnectable = DeviceChecks.isConnectable();
                boolean needPayAlert;
                // Without a free quota, a pay alert needs the peer online, `hasBalance` true and a
                // connection. With a free quota, the quota must also be used up. For example,
                // level 3 against rank 3 counts as used up, while level 2 against rank 3 sends
                // without an alert.
                if (!UserManager.instance.getAccountDetail().isFreeQuotaEnabled()) {
                    needPayAlert = isOnline && hasBalance && isConnectable;
                } else {
                    StatusRequest3.StatusInfo quotaInfo;
                    // the free message quota is used up
                    boolean quotaUsedUp = UserManager.instance.getAccountDetail().isFreeQuotaEnabled()
                            && (quotaInfo = fragment.payInfo) != null && quotaInfo.level >= quotaInfo.rank;
                    needPayAlert = isOnline && hasBalance && isConnectable && quotaUsedUp;
                }
                // The dialog branch is taken only when an alert is needed and the message's read
                // state is 1. Every other case falls through to sending.
                if (!needPayAlert || messageObj.readState != 1) {
                    Objects.requireNonNull(fragment);
                    boolean isConnectableAgain = DeviceChecks.isConnectable();
                    StatusRequest3.StatusInfo statusInfo = fragment.payInfo;
                    boolean warned;
                    // A successful but inactive status on a connectable device routes the message
                    // through `sendWarnedMessage` instead of the presenter.
                    if (statusInfo != null && statusInfo.success && !statusInfo.active && isConnectableAgain) {
                        fragment.sendWarnedMessage(messageObj, 1);
                        warned = true;
                    } else {
                        warned = false;
                    }
                    // After a warned send, the presenter still sends the message when its read
                    // state is not 1. In that case it is sent twice, once warned and once plain.
                    if (!warned || messageObj.readState != 1) {
                        if (fragment.presenter != null) {
                            fragment.presenter.sendMessage(messageObj);
                        }

                        // This branch is reached only without a warned send. It adds a local
                        // type-53 system notice when the fragment is alive and `shouldShowTip`
                        // accepts the content.
                        if (messageObj.readState == 1) {
                            if (fragment.isActivityAlive() && StringUtil.shouldShowTip(messageObj.content)) {
                                String customMsg = ResourceProvider.getInstance().getFormattedString(R.string.eiz, ResourceProvider.getInstance().getString(R.string.zo));
                                ChatMessage systemMsg = new ChatMessage();
                                systemMsg.type = 53;
                                systemMsg.text = customMsg;
                                systemMsg.receiverId = fragment.userInfo.userId;
                                fragment.presenter.addMessage(systemMsg);
                            }
                        }
                    }
                } else {
                    // Before the paid dialog opens, any showing emoji popup is toggled closed and
                    // the input panel is dismissed, so neither stays over the dialog.
                    EmojiPopup popup = whisperInputListener.fragment.emojiPopup;
                    if (popup != null && popup.isPopupShowing()) {
                        whisperInputListener.fragment.emojiPopup.toggle();
                    }

                    ChatInputView panel = whisperInputListener.fragment.inputPanel;
                    if (panel != null) {
                        panel.dismissPanel();
                    }

                    if (fragment.isActivityAlive() && fragment.payInfo != null) {
                        // When a free quota exists and is used up, the no-free-quota dialog is
                        // shown with the rank, the server message and the code 1001. The method
                        // then returns, so the general paid dialog below is skipped.
                        if (UserManager.instance.getAccountDetail().isFreeQuotaEnabled()) {
                            StatusRequest3.StatusInfo quotaInfo = fragment.payInfo;
                            if (quotaInfo.level >= quotaInfo.rank) {
                                SendPaidMessageNoFreeHintDialog dialog = new SendPaidMessageNoFreeHintDialog();
                                Bundle args = new Bundle();
                                byte[] rankKey = {};
                                XorCodec decoder = ChatUtils.decoder;
                                args.putInt(decoder.decode(rankKey, new byte[]{}), fragment.payInfo.rank);
                                args.putString(decoder.decode(new byte[]{}, new byte[]{}), fragment.payInfo.message);
                                args.putInt(decoder.decode(new byte[]{}, new byte[]{}), 1001);
                                // The callback receives the fragment and the built message, so the
                                // send can continue from the dialog's result.
                                dialog.freeCallback = new MsgResultCallback(fragment, messageObj, 0);
                                dialog.storeBundle(args);
                                dialog.show2(fragment.getChildFragmentManager(), SendPaidMessageNoFreeHintDialog.TAG);
                                return;
                            }
                        }
                        // This is the general paid-message hint. It gets the server message and
                        // code 1001 in its bundle, and both keys are formed by XOR-ing byte arrays
                        // with a cycling two-byte mask.
                        SendPaidMessageHintDialog dialog = new SendPaidMessageHintDialog();
                        Bundle args = new Bundle();
                        byte[] messageKeyBytes = {};
                        byte[] messageKeyMask = {60, 83};
                        for (int index = 0, keyIndex = 0; index < 15; index++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            messageKeyBytes[index] ^= messageKeyMask[keyIndex];
                        }
                        args.putString(new String(messageKeyBytes, StandardCharsets.UTF_8), fragment.payInfo.message);
                        byte[] sourceKeyBytes = {};
                        byte[] sourceKeyMask = {-40, -25};
                        for (int index = 0, keyIndex = 0; index < 17; index++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            sourceKeyBytes[index] ^= sourceKeyMask[keyIndex];
                        }
                        args.putInt(new String(sourceKeyBytes, StandardCharsets.UTF_8), 1001);
                        dialog.storeBundle(args);
                        // The free callback carries the fragment and the pending message. The
                        // action target is a separate listener bound to the fragment.
                        dialog.freeCallback = new d0_2(fragment, messageObj, 11);
                        dialog.actionTarget = new MultiCallbackListener(fragment, 27);
                        dialog.show2(fragment.getChildFragmentManager(), SendPaidMessageHintDialog.TAG);
                    }
                }

            }
        }
    }

    /**
     * Counts gift sends in a stored counter. It reads the counter, adds 1, fires an event when the
     * new value is 3, 5, 10 or 30 and tracking is allowed, then saves the new value. For example,
     * a stored 2 becomes 3 and fires the three-send event.
     */
    public static void reportStatistics(ChatInputView instance) {
        String campaignId = "";
        // A campaign id is attached only while the presenter reports a send in progress and video
        // info is set. Otherwise `params` stays empty.
        if (instance.videoInfo != null && instance.presenter != null && instance.presenter.isSending()) {
            campaignId = instance.videoInfo.gameId;
        }
        Objects.requireNonNull(SessionTracker.getInstance(AppManager.application.getApplicationContext()));
        long counter = SessionTracker.readCounter(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})) + 1;

        ArrayMap<String, Object> params = new ArrayMap<>();
        if (!TextUtils.isEmpty(campaignId)) {
            params.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), campaignId);
        }
        ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
        boolean canReport = SessionTracker.canTrack();
        if (canReport) {
            if (counter == 3) {
                // Only the three-send event carries parameters, and it passes null rather than an
                // empty map when no campaign id was added.
                CallbackRegistry.dispatch(12, SessionTracker.event3Retention, params.size() > 0 ? params : null, null);
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            } else if (counter == 5) {
                CallbackRegistry.dispatch(12, SessionTracker.event5Retention, null, null);
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            } else if (counter == 10) {
                CallbackRegistry.dispatch(12, SessionTracker.event10Retention2, null, null);
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            } else if (counter == 30) {
                CallbackRegistry.dispatch(12, SessionTracker.event30Retention2, null, null);
                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            }
        }

        // The counter is saved whether or not tracking was allowed, so a count of 3 reached while
        // tracking is off never fires later.
        SessionTracker.saveCounter(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), counter);
    }

    /**
     * Shows (true) or removes (false) the gift fragment in the panel container. It does nothing
     * when there is no panel to remove and none is requested. It also does nothing while the
     * parent fragment is detached or its activity is gone, or when the presenter has no user info.
     */
    public final void updateGiftPanel(boolean shutVisible) {
        if (giftPanelFra != null || shutVisible) {
            if (parentFra != null && parentFra.isAdded() && parentFra.isActivityAlive()) {
                UserInfo userInfo = presenter.getUserInfo();
                if (userInfo == null) {
                    return;
                }
                FragmentTransaction transaction = parentFra.getChildFragmentManager().beginTransaction();
                if (shutVisible) {
                    // The fragment is created lazily and reused while it exists. A removal clears
                    // the reference below, so the next show builds a fresh one.
                    if (giftPanelFra == null) {
                        giftPanelFra = new BagGiftFragment();
                        giftPanelFra.setArguments(videoInfo, userInfo, 2, panelListener);
                    }
                    transaction.replace(R.id.ayn, giftPanelFra);
                } else {
                    if (giftPanelFra != null && giftPanelFra.isAdded()) {
                        transaction.remove(giftPanelFra);
                    }
                    giftPanelFra = null;
                }
                // Committing with state loss allowed avoids an exception if the activity has
                // already saved its state. The change can then be lost on restore.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * With true, the keyboard is shown after a 200 ms delay, but only if the view has a handler,
     * meaning it is attached. With false, any pending show is cancelled and the keyboard is
     * hidden.
     */
    public void setKeyboardVisible(boolean keepInputEdit) {
        Handler handler = getHandler();
        boolean needHideSoftInput = false;
        if (keepInputEdit) {
            if (handler != null) {
                handler.postDelayed(showKeyboardTask, 200L);
            }
        }else {
            if (handler != null) {
                handler.removeCallbacks(showKeyboardTask);
            }
            if (emojiEditText != null) {
                byte[] serviceBytes = {};
                byte[] serviceKey = {-43, -108};
                for (int index = 0, keyIndex = 0; index < serviceBytes.length; index++, keyIndex++) {
                    if (keyIndex >= serviceKey.length) {
                        keyIndex = 0;
                    }
                    serviceBytes[index] ^= serviceKey[keyIndex];
                }
                // The system service name comes from the byte arrays above.
                // `hideSoftInputFromWindow` returns whether a keyboard was actually hidden for the
                // edit text's window.
                InputMethodManager imm = (InputMethodManager) AppManager.application.getSystemService(new String(serviceBytes, StandardCharsets.UTF_8));
                if (imm != null) {
                    needHideSoftInput = imm.hideSoftInputFromWindow(emojiEditText.getWindowToken(), 0);
                }
            }
            if (context != null && context instanceof Activity) {
                // Falls back to the activity's focused view only when hiding through the edit text
                // had no effect.
                if (!needHideSoftInput) {
                    View currentFocus = ((Activity)context).getCurrentFocus();
                    if (currentFocus != null) {
                        byte[] serviceBytes = {};
                        byte[] serviceKey = {38, 85};
                        for (int index = 0, keyIndex = 0; index < serviceBytes.length; index++, keyIndex++) {
                            if (keyIndex >= serviceKey.length) {
                                keyIndex = 0;
                            }
                            serviceBytes[index] ^= serviceKey[keyIndex];
                        }
                        InputMethodManager focusImm = (InputMethodManager) AppManager.application.getSystemService(new String(serviceBytes, StandardCharsets.UTF_8));
                        if (focusImm != null) {
                            focusImm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * State 0 hides the keyboard and state 1 removes the gift panel, and both then reset `state`
     * to -1. A state of -1 or any value above 1 is left unchanged.
     */
    public void dismissPanel() {
        boolean isOpen = state >= 0;
        if (isOpen) {
            boolean pr = state != 0;
            if (!pr) {
                setKeyboardVisible(false);
                state = -1;
            } else if (state == 1) {
                updateGiftPanel(false);
                state = -1;
            }
        }
    }

    public EditText getEmjIconEditText() {
        return emojiEditText;
    }

    public RemoteImageView getEmjView() {
        return emojiView;
    }

    public BagGiftFragment getGiftPanelFra() {

        return giftPanelFra;
    }

    public int getState() {
        return state;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fqu) {
            if (emojiPopup != null) {
                emojiPopup.toggle();
            }
            StatsReporter.report(8001, "");
        }
    }

    public void setEmjPopup(EmojiPopup popup) {
        emojiPopup = popup;
    }

    public void setMessageNeedPay(boolean z) {
        messageNeedPay = z;
    }

    public void setOnInputListener(InputListener listener) {
        inputListener = listener;
    }

    /**
     * Reads `messageNeedPay` at call time, so `setMessageNeedPay` must be called first for the
     * paid badge to match.
     */
    public void setPaidContent(String hint) {
        emojiEditText.setAppHint(hint);
        if (messageNeedPay) {
            paidHintView.setVisibility(View.VISIBLE);
        } else {
            paidHintView.setVisibility(View.GONE);
        }

    }

    public void setParentFra(BaseFra baseFra) {
        parentFra = baseFra;
    }

    /**
     * Setting the presenter also resets the hint to the default string. A paid hint from
     * `setPaidContent` must be applied afterwards to survive.
     */
    public void setPresenter(ChatPresenter basePresenter) {
        presenter = basePresenter;
        emojiEditText.setAppHint(R.string.ire);
    }

    public void setVideoInfo(GameItem gameItem) {

        videoInfo = gameItem;
    }

    /**
     * Runs on the view's handler after the delay set in `setKeyboardVisible`. It focuses the edit
     * text, then asks the input method service to show the keyboard with flag 2, which is
     * SHOW_FORCED.
     */
    public class ShowKeyboardTask implements Runnable {

        @Override
        public void run() {
            emojiEditText.requestFocus();
            byte[] serviceBytes = {};
            byte[] serviceKey = {-102, -5};
            for (int index = 0, keyIndex = 0; index < serviceBytes.length; index++, keyIndex++) {
                if (keyIndex >= serviceKey.length) {
                    keyIndex = 0;
                }
                serviceBytes[index] ^= serviceKey[keyIndex];
            }
            ((InputMethodManager)AppManager.application.getSystemService(new String(serviceBytes, StandardCharsets.UTF_8))).showSoftInput(emojiEditText, 2);
        }
    }

}

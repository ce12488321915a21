/*
 * Chat input bar that inflates its own layout and sends every button click through one onClick.
 * That method first applies shared gates (follow-off, the send check, account validity) and then
 * dispatches by view id. The bar switches between a text box with a send button and a hold-to-talk
 * audio view, and shows or hides several lower panels: the gift/image strip, the icon grid, a
 * fragment container and the welcome panel. Text and images leave through the GiftPanelListener
 * set by setILetterChatKeyboardViewCallBack, and lastSendTime is shared by the send button and
 * quick replies so both obey one rate limit. The text/audio choice is stored per chat partner only
 * after setDefaultKeyboard has opened the store, and setUserInfo must come before the methods that
 * dereference userInfo.
 */
package app.ui13;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.MainHandler;
import app.async.pool.ParamEncoder;
import app.banner6.ReportHelper;
import app.ui.callback.ItemClickCallback;
import app.chat.listener.AppState;
import app.chat.listener.ChatTouchListener2;
import app.chat.listener.ItemClickListener;
import app.chat.listener.LengthInputFilter;
import app.chat.listener.MenuAdapter;
import app.chat.listener.MentionTextWatcher;
import app.chat.listener.PanelStateListener;
import app.chat.listener.TipPopupRunnable;
import app.chat.listener.ToastRunnable;
import app.chat11.CommonHelpers;
import app.codec.Codecs;
import app.config9.AccountManager2;
import app.core3.AppManager;
import app.crop2.CropHelper;
import app.crop2.ImagePicker;
import app.crypto.XorCodec;
import app.dialog6.AppServiceImpl;
import app.dialog6.InfoLoader;
import app.dialog6.PermissionHelper;
import app.env.EnvConfig;
import app.gallery.LatestImageObserver;
import app.gallery2.FolderListActivity;
import app.gallery3.ImageFolderStore;
import app.gift.GiftPanelCallback;
import app.gift.GiftPanelListener;
import giftsend.GiftSender;
import kvstore.KvStore;
import app.live.ui2.UiUtils;
import app.live.widget.DispatchConsumer;
import app.main.MusicSelectActivity;
import app.message.MessageManager;
import app.router.PageRouter;
import app.session.UserManager;
import stats.StatEvent;
import app.text.StringUtils2;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.text3.TextViewUtils;
import app.util.AppUtils;
import app.util.DeviceChecks;
import app.util.PermissionUtils;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;
import app.widget.EventPopupWindow;
import app.widget.KeyboardVisibilityWatcher;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.beldetia.letter.Gallery.adapter.ImageRecycleAdapter;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.adapter.IMQuickGiftAdapter;
import com.beldetia.letter.view.adapter.IMQuickTextAdapter;
import com.beldetia.letter.view.emoji.EmojiPopup;
import com.beldetia.letter.view.presenter.LimitMsgPresenter;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the click listener for all of its own buttons, as the image adapter's item callback
 * (onItemClick) and as the gift panel callback (refreshGiftList). The constructor casts the
 * context to Activity, and most click paths cast it to ChatNavigator, so the hosting context must
 * be both.
 */
public class ChatTipWindow extends RelativeLayout implements View.OnClickListener, ItemClickCallback, GiftPanelCallback {
    public static final int NONE;

    static {
        NONE = 0;
    }

    /**
     * Receives sendText, sendImage and the more, picture and paid clicks, and answers isBusy. Most
     * paths null-check it. When it is null, the send button still clears the input and stamps
     * lastSendTime without sending anything.
     */
    public GiftPanelListener keyboardCallback;
    public HoldToTalkTextView audioView;
    public Context context;
    /**
     * Cleared and nulled by dismissPopup. Dismissing it through that method also records the paid
     * tip as shown for the current token.
     */
    public EventPopupWindow popupWindow;
    /**
     * Created by showTipPopup and nulled by dismissTipPopup, so a non-null, showing value means
     * the tip is on screen.
     */
    public EventPopupWindow tipPopup;
    public boolean followOff;
    public boolean isSpecialUser;
    /**
     * Set when the paid layout is clicked with a callback present, and cleared by
     * setPaidLayoutContent for non-special users. While it is true, dismissPanels leaves the gift
     * panel open.
     */
    public boolean audioCancelled;
    public ShapeImageView paidIcon;
    public LMAppCompatTextView paidText;
    public ImageRecycleAdapter imageAdapter;
    public Handler handler;
    /**
     * Shared by the emoji, more and emj buttons. Whichever of them first finds the paid gate
     * enabled shows the paid dialog and clears this flag, so the dialog appears once per view
     * instance.
     */
    public boolean freeTrialAvailable;
    public PaidGate paidGate;
    public boolean reservedFlag;

    public void toggleGiftPanel() {
        if (giftPanel.getVisibility() == VISIBLE) {
            giftPanel.setVisibility(GONE);
            dismissPopup();
        } else {
            if (limitMsgPresenter != null && limitMsgPresenter.limited) {
                limitMsgPresenter.limited = false;
                limitMsgPresenter.iconView.loadDrawable(R.drawable.erz);
            }
            giftPanel.setVisibility(VISIBLE);
            ChatAdapter adapter = ((ChatNavigator) context).chatAdapter;
            if (adapter != null) {
                adapter.onGiftPanelShown();
            }
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
        }
        dismissTipPopup();
    }

    public final void setSendMode(boolean show) {
        if (show) {
            sendIcon.setVisibility(VISIBLE);
            emojiButton.setVisibility(GONE);
        } else {
            sendIcon.setVisibility(GONE);
            emojiButton.setVisibility(VISIBLE);
        }
    }

    public static class AtEntry {
        public String userId;
        public String userName;

        public AtEntry(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        @Override
        public boolean equals(Object o) {
            AtEntry that = (AtEntry) o;
            return this.userName.equals(that.userName);
        }
    }

    /**
     * Name of the KvStore opened in setDefaultKeyboard, and also the prefix of keyboardId.
     */
    public final String keyboardKey;
    /**
     * AccountManager2 key under which atContent is read in the constructor and written after each
     * send.
     */
    public final String chatKey;
    /**
     * Receiver ids joined by a one-character separator. buildAtContent appends to it and trims its
     * oldest part once splitting yields more than 100 parts. isInputBlocked reads it.
     */
    public String atContent;
    public UserInfo userInfo;
    /**
     * Mention state. Entries are in atUsers, and getAtList matches them against the input text
     * using spaceChar, a four-per-em space, as the terminator after each user id.
     */
    public String atTag = "";
    public char spaceChar = '\u2005';
    public List<AtEntry> atUsers = new ArrayList<>();
    /**
     * Key in keyboardStore for the saved text/audio mode. setDefaultKeyboard replaces it with
     * keyboardKey followed by the partner's user id.
     */
    public String keyboardId;
    public ArrayList<AppState> bottomIcons;
    /**
     * Mirrors the quickList tag. It is -1 until an adapter is installed, 1 for the quick text
     * adapter and 2 for the gift adapter.
     */
    public int quickListType;
    /**
     * Config string that setQuickListType splits into quick text items. When it is empty and
     * quickDataList has no items, isInputBlocked returns true.
     */
    public String quickTextSource;
    /**
     * True while the hold-to-talk audioView replaces the text input. It is saved as 1 or 0 by
     * saveKeyboardState and restored by setDefaultKeyboard.
     */
    public boolean paidMode = false;
    /**
     * Set only through setCurrentIsNeedPaid. It decides whether the paid hint text and icon appear
     * while the input is empty.
     */
    public boolean needPaid;
    public GiftSender giftNotifyCallback;
    public GridView iconGrid;
    public MenuAdapter bottomIconAdapter;
    public LinearLayout giftPanel;
    public IMQuickGiftAdapter giftAdapter;
    /**
     * Items loaded in refreshGiftList. Its size is the item count that isInputBlocked checks, and
     * 0 is used when it is null.
     */
    public List<Object> quickDataList;
    public RecyclerView quickList;
    public RemoteImageView sendIcon;
    public String paidHint;
    public CompatEmojiEditText inputEditText;
    public View inputDivider;
    public EmojiPopup emjPopup;
    public KvStore keyboardStore;
    public BitmapGuardImageView emojiButton;
    public BitmapGuardImageView voiceButton;
    public View moreButton;
    public RemoteImageView emjButton;
    public RemoteImageView shareButton;
    public LMTextView hintView;
    public View welcomePanel;
    public LinearLayout contentPanel;
    public LinearLayoutCompat paidLayout;
    public LMTextView tipText;
    public ShapeImageView paidHintIcon;
    public View fragmentContainer;
    public Handler mainHandler;
    /**
     * True while iconGrid is shown by the more button. dismissPanels and hideEmojiPanel hide the
     * grid and reset this flag together.
     */
    public boolean emojiPanelShown;
    /**
     * Written only through updateKeyboardShown, which the keyboard listeners call.
     */
    public boolean keyboardShown = false;
    public LatestImageObserver mediaCallback;
    public LimitMsgPresenter limitMsgPresenter;

    private void setShowKeyboard(boolean showKeyboard) {
        if (keyboardShown != showKeyboard) {
            keyboardShown = showKeyboard;
        }
    }

    /**
     * Builds the whole bar. It inflates the layout, looks up views, wires listeners and adapters,
     * and finally paints the paid layout from the stored count for the current token.
     * isSpecialUser is still false at that point, so the paid layout is always painted in its
     * non-special form here.
     */
    public ChatTipWindow(Context context1, AttributeSet attrs) {
        super(context1, attrs);
        // The three keys are produced by Codecs.xor from byte arrays; keyboardId is later
        // overwritten in setDefaultKeyboard.
        byte[] keyEncoded = {};
        XorCodec codec = Codecs.xor;
        keyboardKey = codec.decode(keyEncoded, new byte[]{});
        chatKey = codec.decode(new byte[]{},
                new byte[]{});
        keyboardId = codec.decode(new byte[]{}, new byte[]{});
        bottomIcons = new ArrayList<>();
        // -1 matches neither 1 nor 2, so the first setQuickListType call with either type installs
        // an adapter.
        quickListType = -1;
        String firstLabel = DeviceChecks.label;
        byte[] firstEncoded = {};
        // Each byte is XOR-ed with a two-byte mask that repeats, the mask index wrapping back to 0
        // after 1, and the result is read as UTF-8 to form the config section name.
        byte[] firstMask = {-100, -13};
        int firstIndex = 0;
        int firstMaskIndex = 0;
        while (firstIndex < 12) {
            if (firstMaskIndex >= 2) {
                firstMaskIndex = 0;
            }
            firstEncoded[firstIndex] ^= firstMask[firstMaskIndex];
            firstIndex++;
            firstMaskIndex++;
        }
        Charset firstCharset = StandardCharsets.UTF_8;
        String firstText = new String(firstEncoded, firstCharset);
        byte[] secondEncoded = {};
        byte[] secondMask = {-73, 119};
        int secondIndex = 0;
        int secondMaskIndex = 0;
        while (secondIndex < 4) {
            if (secondMaskIndex >= 2) {
                secondMaskIndex = 0;
            }
            secondEncoded[secondIndex] ^= secondMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        // Looks up the quick text config with "" as the fallback, so quickTextSource is never null
        // when setQuickListType splits it.
        quickTextSource = StringUtils2.getConfigString(firstText, new String(secondEncoded, secondCharset), "");
        audioCancelled = false;
        isSpecialUser = false;
        freeTrialAvailable = true;
        context = context1;
        // Inflated without a parent and then added with width -1 (MATCH_PARENT) and height -2
        // (WRAP_CONTENT), so the bar fills the width and takes the height its content needs.
        View root = inflate(context, R.layout.byo, null);
        // mainHandler is used later to post the camera-failure toast from onClick.
        mainHandler = MainHandler.getHandler();
        addView(root, new ViewGroup.LayoutParams(-1, -2));
        emojiButton = findViewById(R.id.edo);
        voiceButton = findViewById(R.id.ejo);
        moreButton = findViewById(R.id.eon);
        emjButton = findViewById(R.id.fqv);
        shareButton = findViewById(R.id.evs);
        hintView = findViewById(R.id.lgc);
        quickList = findViewById(R.id.ipj);
        // The quick reply strip scrolls horizontally. Its adapter is chosen later by
        // setQuickListType.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        quickList.setLayoutManager(manager);
        // Restores the saved receiver ids. A missing entry gives null, and buildAtContent then
        // starts afresh with the current user id.
        atContent = AccountManager2.getInstance().getString(chatKey, null);
        String secondLabel = DeviceChecks.label;
        byte[] thirdEncoded = {};
        byte[] thirdMask = {57, 34};
        int thirdIndex = 0;
        int thirdMaskIndex = 0;
        while (thirdIndex < 14) {
            if (thirdMaskIndex >= 2) {
                thirdMaskIndex = 0;
            }
            thirdEncoded[thirdIndex] ^= thirdMask[thirdMaskIndex];
            thirdIndex++;
            thirdMaskIndex++;
        }
        Charset thirdCharset = StandardCharsets.UTF_8;
        String thirdText = new String(thirdEncoded, thirdCharset);
        byte[] fourthEncoded = {};
        byte[] fourthMask = {-13, -25};
        int fourthIndex = 0;
        int fourthMaskIndex = 0;
        while (fourthIndex < 6) {
            if (fourthMaskIndex >= 2) {
                fourthMaskIndex = 0;
            }
            fourthEncoded[fourthIndex] ^= fourthMask[fourthMaskIndex];
            fourthIndex++;
            fourthMaskIndex++;
        }
        Charset fourthCharset = StandardCharsets.UTF_8;
        // Unless this config value is exactly 1, view fvi is hidden. setUserInfo also hides it for
        // any rank other than 1.
        if (StringUtils2.getConfigInt(thirdText, new String(fourthEncoded, fourthCharset), 0) != 1) {
            findViewById(R.id.fvi).setVisibility(GONE);
        }
        // Each of these buttons reports to this view's onClick, which tells them apart by view id.
        emojiButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        emjButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        contentPanel = findViewById(R.id.fxz);
        welcomePanel = findViewById(R.id.cfs);
        iconGrid = findViewById(R.id.dbz);
        bottomIconAdapter = new MenuAdapter(getContext());
        iconGrid.setAdapter(bottomIconAdapter);
        // Grid items go to an ItemClickListener that holds this view.
        iconGrid.setOnItemClickListener(new ItemClickListener(this));
        fragmentContainer = findViewById(R.id.cqh);
        giftPanel = findViewById(R.id.fun);
        paidLayout = findViewById(R.id.fxc);
        paidText = findViewById(R.id.kum);
        paidIcon = findViewById(R.id.epl);
        sendIcon = findViewById(R.id.jwm);
        sendIcon.setOnClickListener(this);
        paidLayout.setOnClickListener(this);
        // The send icon starts hidden. setSendMode shows it in place of emojiButton once there is
        // text to send.
        sendIcon.setVisibility(GONE);
        tipText = findViewById(R.id.kvy);
        tipText.setOnClickListener(this);
        inputEditText = findViewById(R.id.jwn);
        ConstraintLayout bottomLayout = findViewById(R.id.ark);
        inputDivider = findViewById(R.id.cfz);
        paidHintIcon = findViewById(R.id.epm);
        // Touch, length filtering and text watching are delegated to helper classes that each hold
        // a reference back to this view.
        inputEditText.setOnTouchListener(new ChatTouchListener2(this));
        inputEditText.setFilters(new InputFilter[] { new LengthInputFilter(this) });
        inputEditText.addTextChangedListener(new MentionTextWatcher(this));
        PanelStateListener tempCallback = new PanelStateListener(this);
        // Registers for soft keyboard visibility changes. The cast requires the context to be an
        // Activity, or the constructor throws ClassCastException.
        KeyboardVisibilityWatcher.create((Activity) context, tempCallback);
        audioView = findViewById(R.id.jwl);
        // Horizontal image strip with auto-measure off and a fixed size. It shows the store's
        // folders through imageAdapter.
        RecyclerView makeGoldRecyclerView = findViewById(R.id.gjh);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(false);
        makeGoldRecyclerView.setLayoutManager(layoutManager);
        makeGoldRecyclerView.setItemAnimator(new DefaultItemAnimator());
        makeGoldRecyclerView.setHasFixedSize(true);
        View recordVideoView = findViewById(R.id.kvv);
        recordVideoView.setOnClickListener(this);
        View takePictureView = findViewById(R.id.kee);
        takePictureView.setOnClickListener(this);
        imageAdapter = new ImageRecycleAdapter(context, ImageFolderStore.getInstance().getFolders(), 9);
        // Selecting an image calls back into onItemClick, which refreshes the selected-count text.
        imageAdapter.itemClickListener = this;
        makeGoldRecyclerView.setAdapter(imageAdapter);
        setPaidLayoutContent(Preferences.get(AppManager.application).getPaidCount(UserManager.instance.getToken()));
    }

    /**
     * Shows the paid hint only when three things hold at once: the input is empty, needPaid is
     * true and the hint is non-empty. Its icon is shown unless the stored mode for keyboardId is
     * 1. Otherwise the default hint string is used and the icon hidden. needPaid should be set
     * through setCurrentIsNeedPaid first, since it is read here and also copied to the grid
     * adapter.
     */
    public void setPaidTextHint(String paidHint) {
        this.paidHint = paidHint;
        if (inputEditText == null) {
            return;
        }
        if (inputEditText.getText().length() <= 0 && needPaid && !TextUtils.isEmpty(paidHint)) {
            inputEditText.setAppHint(paidHint);
            if (ParamEncoder.getInt(keyboardStore, keyboardId, 0) == 1) {
                paidHintIcon.setVisibility(GONE);
            } else {
                paidHintIcon.setVisibility(VISIBLE);
            }
        } else {
            inputEditText.setAppHint(app.res.ResourceProvider.getInstance().getString(R.string.bfa));
            paidHintIcon.setVisibility(GONE);
        }
        if (null != bottomIconAdapter) {
            bottomIconAdapter.hintEnabled = needPaid;
            bottomIconAdapter.hintText = paidHint;
            bottomIconAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the flag. The hint and icon are not refreshed until setPaidTextHint runs or the
     * audio mode is toggled off.
     */
    public void setCurrentIsNeedPaid(boolean needPaid) {
        this.needPaid = needPaid;
    }

    public void setIsBlack(int isBlack) {
    }

    /**
     * A value of 1 turns followOff on and any other value turns it off. While it is on, onClick
     * and sendQuickMessage show the follow-off dialog and stop.
     */
    public void setFollowoff(int recve_type) {
        if (recve_type == 1) {
            followOff = true;
        } else {
            followOff = false;
        }
    }

    /** Hears the quick reply lists' clicks for the chat window it belongs to. */
    public static class QuickReplyListener implements IMQuickTextAdapter.TextClickListener, IMQuickGiftAdapter.GiftClickListener {
        public final ChatTipWindow this$0;

        public QuickReplyListener(ChatTipWindow window) {
            this.this$0 = window;
        }
    }

    /**
     * Lets the host gate the emoji, more and emj buttons. When isPaidEnabled is true and
     * freeTrialAvailable is still set, onClick calls showPaidDialog with 2, 3 or 4 respectively
     * and consumes the button press.
     */
    public interface PaidGate {
        boolean isPaidEnabled();

        void showPaidDialog(int cost);
    }

    /** Takes the quick texts while its paid-message dialog is up. */
    public interface TextForwarder {
        boolean isShowing();
    }

    public TextForwarder forwarder;
    // A quick text picked now goes to the forwarder's chat window
    public boolean pendingForward;

    /**
     * Hides the quick reply strip if the layout has one.
     */
    public void hideQuickPanel() {
        if (quickList != null) {
            quickList.setVisibility(GONE);
        }
    }

    /**
     * Stored only. The toast posting in onClick uses mainHandler, not this handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(View v, int position) {
        tipText.setAppText(app.res.ResourceProvider.getInstance().getFormattedString(
                R.string.eji, Integer.valueOf(imageAdapter.selectedList.size())));
    }

    /**
     * Acts only when the popup is showing. Nulling it makes repeat calls no-ops, and the paid tip
     * is recorded as shown only when a dismissal actually happens.
     */
    public final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            Preferences.get(AppManager.application).setPaidTipShown(UserManager.instance.getToken(), true);
        }
    }

    /**
     * Returns true if the icon grid or the gift panel was hidden, so the caller can tell whether
     * anything was closed. The gift panel stays open while audioCancelled is true. The tip popup
     * is always dismissed, but that does not affect the result.
     */
    public boolean dismissPanels() {
        boolean ret = false;

        if (emojiPanelShown) {
            iconGrid.setVisibility(GONE);
            emojiPanelShown = false;
            ret = true;
        }

        if (giftPanel.getVisibility() == VISIBLE && !audioCancelled) {
            giftPanel.setVisibility(GONE);
            dismissPopup();
            ret = true;
        }

        dismissTipPopup();

        return ret;
    }

    /**
     * Same as the grid part of dismissPanels. It returns true only if the grid was actually shown.
     */
    public boolean hideEmojiPanel() {
        boolean ret = false;

        if (emojiPanelShown) {
            iconGrid.setVisibility(GONE);
            emojiPanelShown = false;
            ret = true;
        }
        return ret;
    }

    public void hideFragment() {
        fragmentContainer.setVisibility(GONE);
    }

    /**
     * Swaps the welcome panel out for the content panel. The voice button does the reverse.
     */
    public void showContentPanel() {
        welcomePanel.setVisibility(GONE);
        contentPanel.setVisibility(VISIBLE);
    }

    public HoldToTalkTextView getLetterChatAudioSendView() {
        return audioView;
    }

    /**
     * Refreshes the image strip, for example after the folder store changes.
     */
    public void notifyImagesChanged() {
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The follow-off check comes first, so while followOff is true no button does anything
        // except show the dialog.
        if (followOff) {
            ((ChatNavigator) context).showFollowOffDialog();
            return;
        }

        boolean switchEnabled = false;

        // Only the voice button skips the send check below, so canSendMessage is only ever reached
        // with false.
        if (v.getId() == R.id.ejo) {
            switchEnabled = true;
        }

        if (!switchEnabled && !((ChatNavigator) context).canSendMessage(switchEnabled)) {
            CommonHelpers.showToastAndTrack(R.string.ejt, context, 1000, v);
            return;
        }

        // When UserManager reports a valid account, every button only opens settings and returns;
        // the voice button passes true, all others false.
        if (UserManager.instance.isValid()) {
            if (context instanceof Activity) {
                if (v.getId() == R.id.ejo) {
                    ((AppServiceImpl) AppManager.service).openSettings((Activity) context, true);
                } else {
                    ((AppServiceImpl) AppManager.service).openSettings((Activity) context, false);
                }
            }
            return;
        }

        int vid = v.getId();
        // Send button. It checks the message limit, then empty or whitespace-only text, which only
        // saves the mode, then the one-second limit. For example, a second tap 999 ms after the
        // last send gives 999 / 1000 = 0, so the toast shows and the text is kept. A tap 1000 ms
        // after gives 1 and the text is sent.
        if (vid == R.id.jwm) {
            if (isLimitReached()) {
                ((ChatNavigator) context).showLimitDialog();
                return;
            }
            CharSequence message = inputEditText.getText();
            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.toString().trim())) {
                saveKeyboardState();
                return;
            }
            if (keyboardCallback != null) {
                // At most one message per second
                if (lastSendTime == -1 || (System.currentTimeMillis() - lastSendTime) / 1000 >= 1) {
                    keyboardCallback.sendText(message.toString());
                } else {
                    CommonHelpers.showToastAndTrack(R.string.itt, context, 0, v);
                    return;
                }
            }
            // The timestamp is taken after the send so that the next tap, or a quick reply, is
            // measured from this send.
            lastSendTime = System.currentTimeMillis();
            inputEditText.setText("");
            // After a send, the receiver id is recorded in atContent and persisted, and the strip
            // switches to gift items (type 2).
            if (quickList != null) {
                buildAtContent();
                AccountManager2.getInstance().putString(chatKey, atContent);
                setQuickListType(2);
            }
            saveKeyboardState();
        } else if (vid == R.id.eqi) {
            openEmojiPicker();
        } else if (vid == R.id.evr) {
            openChatActivity(0);
        } else if (vid == R.id.edo) {
            // Emoji button. It either shows the one-time paid dialog or toggles paidMode. Entering
            // audio mode hides the text input, hint icon and send icon. Leaving it brings back the
            // input and shows the send icon if text remains, or else the paid hint icon when
            // needPaid is set. The interceptAction check applies only when entering audio mode.
            if (paidGate != null && paidGate.isPaidEnabled() && freeTrialAvailable) {
                paidGate.showPaidDialog(2);
                freeTrialAvailable = false;
                return;
            }
            if (!paidMode) {
                ChatNavigator nav = (ChatNavigator) context;
                if (nav.interceptAction()) {
                    return;
                }
                paidMode = true;
                giftPanel.setVisibility(GONE);
                inputEditText.setVisibility(GONE);
                inputDivider.setVisibility(GONE);
                paidHintIcon.setVisibility(GONE);
                setSendMode(false);
                audioView.setVisibility(VISIBLE);
                emojiButton.setImageResource(R.drawable.brq);
                emjButton.setVisibility(GONE);
            } else {
                paidMode = false;
                giftPanel.setVisibility(GONE);
                inputEditText.setVisibility(VISIBLE);
                inputDivider.setVisibility(VISIBLE);
                if (inputEditText.getText().toString().length() > 0) {
                    setSendMode(true);
                    paidHintIcon.setVisibility(GONE);
                } else {
                    if (needPaid) {
                        paidHintIcon.setVisibility(VISIBLE);
                    } else {
                        paidHintIcon.setVisibility(GONE);
                    }
                }
                audioView.setVisibility(GONE);
                emojiButton.setImageResource(R.drawable.bro);
                emjButton.setVisibility(VISIBLE);
            }
            // Persists the new mode under keyboardId and drops the soft keyboard for both
            // directions of the toggle.
            saveKeyboardState();
            hideKeyboard();
        } else if (vid == R.id.kee) {
            // Camera button. It prepares an output URI on the activity's ImagePicker, builds a
            // camera intent from it and starts it with camera permissions under request code 0x80
            // (128). If no intent can be built, a toast is posted through mainHandler instead.
            ChatNavigator nav = (ChatNavigator) context;
            if (nav.interceptAction()) {
                return;
            }
            ImagePicker picker = ((ChatNavigator) context).getImagePicker();
            byte[] encoded = {};
            byte[] mask = {13, -9};
            int index = 0;
            int maskIndex = 0;
            while (index < 16) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                encoded[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            picker.createOutputUri("", new String(encoded, charset));
            Intent intent = CropHelper.buildCameraIntent(((ChatNavigator) context).getImagePicker());
            if (intent != null) {
                ChatNavigator activity = (ChatNavigator) context;
                String[] permissions = PermissionUtils.CAMERA_PERMISSIONS;
                Objects.requireNonNull((AppServiceImpl) AppManager.service);
                PermissionHelper.startWithPermissions(activity, intent, permissions, null, 0x80);
            } else {
                mainHandler.post(new ToastRunnable(this));
            }
        } else if (vid == R.id.kvv) {
            // Video/folder button. It opens FolderListActivity with the store's video folders, the
            // value 9 and a count of 0 for special users or 10 otherwise, under request code 1.
            // The image selection and tip text are then reset and the icon grid hidden.
            ChatNavigator nav = (ChatNavigator) context;
            if (nav.interceptAction()) {
                return;
            }
            Activity activity = (Activity) context;
            ArrayList<ImageFolderBean> videoFolders = (ArrayList<ImageFolderBean>) ImageFolderStore.getInstance().videoFolders;
            int maxCount = isSpecialUser ? 0 : 10;
            int requestCode = FolderListActivity.REQUEST_CODE;
            Intent intent = new Intent(activity, FolderListActivity.class);
            byte[] firstEncoded = {};
            byte[] firstMask = {-75, -45};
            int firstIndex = 0;
            int firstMaskIndex = 0;
            while (firstIndex < 4) {
                if (firstMaskIndex >= 2) {
                    firstMaskIndex = 0;
                }
                firstEncoded[firstIndex] ^= firstMask[firstMaskIndex];
                firstIndex++;
                firstMaskIndex++;
            }
            Charset firstCharset = StandardCharsets.UTF_8;
            intent.putExtra(new String(firstEncoded, firstCharset), videoFolders);
            byte[] secondEncoded = {};
            byte[] secondMask = {-73, -8};
            int secondIndex = 0;
            int secondMaskIndex = 0;
            while (secondIndex < 7) {
                if (secondMaskIndex >= 2) {
                    secondMaskIndex = 0;
                }
                secondEncoded[secondIndex] ^= secondMask[secondMaskIndex];
                secondIndex++;
                secondMaskIndex++;
            }
            Charset secondCharset = StandardCharsets.UTF_8;
            intent.putExtra(new String(secondEncoded, secondCharset), 9);
            intent.putExtra(FolderListActivity.extraPositionKey, maxCount);
            String[] permissions = PermissionUtils.getRequiredPermissions();
            Objects.requireNonNull((AppServiceImpl) AppManager.service);
            PermissionHelper.startWithPermissions(activity, intent, permissions, null, 1);
            if (imageAdapter != null) {
                imageAdapter.clearSelected();
                TextViewUtils.setTextFromId(R.string.ejd, tipText);
            }
            hideEmojiPanel();
        } else if (vid == R.id.kvy) {
            ChatNavigator nav = (ChatNavigator) context;
            if (nav.interceptAction()) {
                return;
            }
            // Sends the selection. The message limit applies first. With a LimitMsgPresenter whose
            // limited flag is set and a non-premium account, two or more entries in videoFolders
            // are refused with a toast; for example, 2 entries are blocked and 1 is allowed.
            if (isLimitReached()) {
                nav.showLimitDialog();
                return;
            }
            if (limitMsgPresenter != null) {
                List<ImageFolderBean> videos;
                boolean allow;
                if (limitMsgPresenter.limited && !UserManager.instance.getAccountDetail().isPremium()
                        && (videos = ImageFolderStore.getInstance().videoFolders) != null && videos.size() >= 2) {
                    allow = false;
                } else {
                    allow = true;
                }
                if (!allow) {
                    CommonHelpers.showToastAndTrack(R.string.fwy, context, 0, v);
                    return;
                }
            }
            // Sends every entry of videoFolders through the callback. The selection is then
            // cleared and the presenter's limited flag and icon are reset.
            collectSelectedImages(true);
            if (imageAdapter != null) {
                imageAdapter.clearSelected();
                TextViewUtils.setTextFromId(R.string.ejd, tipText);
            }
            hideEmojiPanel();
            if (null != limitMsgPresenter && limitMsgPresenter.limited) {
                limitMsgPresenter.limited = false;
                limitMsgPresenter.iconView.loadDrawable(R.drawable.erz);
            }
        } else if (vid == R.id.ejo) {
            // Voice button. It shows the welcome panel, hides the other panels and the keyboard,
            // and notifies giftNotifyCallback. There is no null check, so that callback must be
            // set before this button can be pressed.
            welcomePanel.setVisibility(VISIBLE);
            contentPanel.setVisibility(GONE);
            giftPanel.setVisibility(GONE);
            fragmentContainer.setVisibility(GONE);
            hideKeyboard();
            giftNotifyCallback.onVoiceClick();
            hideEmojiPanel();
        } else if (vid == R.id.eiw) {
            // Toggles the fragment container. Opening it goes through showLetterFragment, which
            // also hides the welcome and gift panels.
            ChatNavigator nav = (ChatNavigator) context;
            if (nav.interceptAction()) {
                return;
            }
            hideEmojiPanel();
            if (fragmentContainer.getVisibility() == VISIBLE) {
                hideFragment();
            } else {
                showLetterFragment();
            }
        } else if (vid == R.id.eon) {
            // More button. If the grid is already marked shown, it asks for the soft keyboard;
            // otherwise it hides the keyboard and shows the grid. Either way the gift panel closes
            // and both popups are dismissed.
            if (paidGate != null && paidGate.isPaidEnabled() && freeTrialAvailable) {
                paidGate.showPaidDialog(3);
                freeTrialAvailable = false;
                return;
            }
            if (emojiPanelShown) {
                giftPanel.setVisibility(GONE);
                showKeyboardInput();
            } else {
                giftPanel.setVisibility(GONE);
                hideKeyboard();
                iconGrid.setVisibility(VISIBLE);
                emojiPanelShown = true;
            }
            if (keyboardCallback != null) {
                keyboardCallback.onMoreClick();
            }
            dismissPopup();
            dismissTipPopup();
        } else if (vid == R.id.fqv) {
            // Emj button. The one-time paid dialog here appears only while the input is empty.
            // Otherwise emjPopup is toggled, so setEmjPopup must have been called, and stat 8001
            // is reported.
            if (paidGate != null && paidGate.isPaidEnabled() && freeTrialAvailable && TextUtils.isEmpty(inputEditText.getText())) {
                paidGate.showPaidDialog(4);
                freeTrialAvailable = false;
                return;
            }
            emjPopup.toggle();
            Objects.requireNonNull((AppServiceImpl) AppManager.service);
            StatsReporter.report(8001, "");
        } else if (vid == R.id.evs) {
            // Share button. It sends two coded reports, the second carrying the current token,
            // then hides the keyboard and grid and hands off to onPictureClick.
            byte[] firstEncoded = {};
            XorCodec codec = Codecs.xor;
            ReportHelper.reportCoded(codec.decode(firstEncoded, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}), 2, "");
            String firstValue = codec.decode(new byte[]{}, new byte[]{});
            String secondValue = codec.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder()
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(UserManager.instance.getToken());
            ReportHelper.reportCoded(firstValue, secondValue, 2,
                    TextBuilder.appendDecoded(codec, new byte[]{46}, new byte[]{}, builder));
            hideKeyboard();
            hideEmojiPanel();
            if (keyboardCallback != null) {
                keyboardCallback.onPictureClick();
            }
        } else if (vid == R.id.fxc) {
            // Paid layout. With a callback present, it sets audioCancelled so dismissPanels keeps
            // the gift panel open, forwards the click and marks the paid tip as shown.
            if (keyboardCallback != null) {
                audioCancelled = true;
                keyboardCallback.onPaidClick();
                Preferences.get(AppManager.application).setPaidTipShown(UserManager.instance.getToken(), true);
            }
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Focuses the input first, then asks the input method service to show the keyboard implicitly.
     * The service name is built from XOR-ed bytes the same way as in the constructor.
     */
    public final void showKeyboardInput() {
        AppUtils.requestFocusView(inputEditText);
        Context ctx = context;
        byte[] encoded = {};
        byte[] mask = {106, -15};
        int length = encoded.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(new String(encoded, charset));
        imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Any exception from the input method call is caught and printed. Focus is moved to the parent
     * afterwards either way, so the input loses focus even when hiding fails.
     */
    public void hideKeyboard() {
        try {
            Context ctx = context;
            byte[] encoded = {};
            byte[] mask = {-50, 66};
            int length = encoded.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < length) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                encoded[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(new String(encoded, charset));
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.requestFocusOnParent(inputEditText);
    }

    /**
     * Stops if the host intercepts the action or the callback reports busy. It then hides the gift
     * panel, keyboard and grid. A valid account is routed by PageRouter. Otherwise it shows a 3000
     * ms toast inside a live room, or opens MusicSelectActivity with type 2 and the given mode
     * under request code 205 with camera permissions.
     */
    public final void openChatActivity(int mode) {
        ChatNavigator nav = (ChatNavigator) context;
        if (nav.interceptAction()) {
            return;
        }
        if (keyboardCallback != null && keyboardCallback.isBusy()) {
            ToastUtils.showToast(AppManager.application, R.string.kgg, 0);
            return;
        }
        giftPanel.setVisibility(GONE);
        hideKeyboard();
        hideEmojiPanel();
        Objects.requireNonNull((AppServiceImpl) AppManager.service);
        String pageName = MusicSelectActivity.PAGE_NAME;
        if (UserManager.instance.isValid()) {
            byte[] encoded = {-51, -33};
            byte[] mask = {-4, -20};
            int index = 0;
            int maskIndex = 0;
            while (index < 2) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                encoded[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            PageRouter.open(nav, new String(encoded, charset));
        } else {
            String envLabel = EnvConfig.label;
            if (CommonsSDK.isInLiveRoom()) {
                ToastUtils.showToast(AppManager.application, R.string.aza, 3000);
            } else {
                Intent intent = new Intent(nav, MusicSelectActivity.class);
                intent.putExtra(MusicSelectActivity.EXTRA_TYPE, 2);
                intent.putExtra(MusicSelectActivity.EXTRA_MODE, mode);
                PermissionHelper.startWithPermissions(nav, intent, PermissionHelper.cameraPermissions(), null, 205);
            }
        }
    }

    /**
     * Toggles the gift panel, so a second call closes it, and hides the keyboard, grid and
     * fragment. A TipPopupRunnable is queued on paidLayout to run after 500 ms.
     */
    public final void openEmojiPicker() {
        ChatNavigator nav = (ChatNavigator) context;
        if (nav.interceptAction()) {
            return;
        }
        toggleGiftPanel();
        hideKeyboard();
        hideEmojiPanel();
        hideFragment();
        if (paidLayout != null) {
            paidLayout.postDelayed(new TipPopupRunnable(this, 0), 500L);
        }
    }

    @Override
    public void refreshGiftList() {
        if (giftAdapter == null) {
            giftAdapter = new IMQuickGiftAdapter();
        }
        if (quickList != null) {
            quickDataList = ((AppServiceImpl) AppManager.service).getUserLevelList(userInfo.userId, 28);
            quickList.setVisibility(isInputBlocked() ? GONE : VISIBLE);
            giftAdapter.items = quickDataList;
            giftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null user returns early and leaves earlier visibility as it was. For any rank other than
     * 1, the voice button and view fvi are hidden, and the quick strip follows isInputBlocked.
     */
    public void setUserInfo(UserInfo info) {
        userInfo = info;
        if (userInfo == null) {
            return;
        }
        if (userInfo.rank != 1) {
            voiceButton.setVisibility(GONE);
            findViewById(R.id.fvi).setVisibility(GONE);
        }
        quickList.setVisibility(isInputBlocked() ? GONE : VISIBLE);
    }

    public void setEmjPopup(EmojiPopup emjPopup) {
        this.emjPopup = emjPopup;
    }

    /**
     * Collects names of mentioned users still present in the text. It skips entries whose name
     * equals a fixed excluded string and names already collected. An entry counts only if the
     * input contains a one-character marker, then its userId, then spaceChar. For example, with
     * userId 42 the text must hold the marker, 42 and the U+2005 space.
     */
    public List getAtList() {
        List<String> atList = new ArrayList<>();
        for (int i = 0; i < atUsers.size(); i++) {
            String userName = atUsers.get(i).userName;
            byte[] firstEncoded = {46, -80};
            byte[] firstMask = {3, -127};
            int firstLength = firstEncoded.length;
            int firstMaskLength = firstMask.length;
            int firstIndex = 0;
            int firstMaskIndex = 0;
            while (firstIndex < firstLength) {
                if (firstMaskIndex >= firstMaskLength) {
                    firstMaskIndex = 0;
                }
                firstEncoded[firstIndex] ^= firstMask[firstMaskIndex];
                firstIndex++;
                firstMaskIndex++;
            }
            Charset firstCharset = StandardCharsets.UTF_8;
            if (!userName.equals(new String(firstEncoded, firstCharset)) && !atList.contains(atUsers.get(i).userName)) {
                String text = inputEditText.getText().toString();
                StringBuilder builder = new StringBuilder();
                byte[] secondEncoded = {16};
                byte[] secondMask = {80, 98};
                int secondLength = secondEncoded.length;
                int secondMaskLength = secondMask.length;
                int secondIndex = 0;
                int secondMaskIndex = 0;
                while (secondIndex < secondLength) {
                    if (secondMaskIndex >= secondMaskLength) {
                        secondMaskIndex = 0;
                    }
                    secondEncoded[secondIndex] ^= secondMask[secondMaskIndex];
                    secondIndex++;
                    secondMaskIndex++;
                }
                Charset secondCharset = StandardCharsets.UTF_8;
                if (text.contains(builder.append(new String(secondEncoded, secondCharset))
                        .append(atUsers.get(i).userId).append(spaceChar).toString())) {
                    atList.add(atUsers.get(i).userName);
                }
            }
        }
        return atList;
    }

    public CompatEmojiEditText getEmjIconEditText() {
        return inputEditText;
    }

    /**
     * Writes 1 for audio mode or 0 for text mode under keyboardId. Nothing is saved until
     * setDefaultKeyboard has opened keyboardStore.
     */
    public final void saveKeyboardState() {
        if (keyboardStore != null) {
            int paidValue = paidMode ? 1 : 0;
            ParamEncoder.putInt(keyboardId, paidValue);
        }
    }

    /**
     * Opens the store and keys the mode by keyboardKey plus the partner's user id; rank 4 marks
     * the partner as special. A stored 1 switches straight into audio mode and closes the gift
     * panel and popups. Any other value leaves the current mode untouched. isSpecialUser is read
     * later by the grid, paid layout and tip popup, so this should run before them.
     */
    public void setDefaultKeyboard(UserInfo userInfo) {
        keyboardStore = KvStore.openNamed(getContext(), keyboardKey);
        keyboardId = keyboardKey;
        if (userInfo != null) {
            keyboardId = keyboardId + userInfo.userId;
            isSpecialUser = 4 == userInfo.rank;
        }
        if (ParamEncoder.getInt(keyboardStore, keyboardId, 0) == 1) {
            paidMode = true;
            giftPanel.setVisibility(GONE);
            dismissPopup();
            showContentPanel();
            inputEditText.setVisibility(GONE);
            inputDivider.setVisibility(GONE);
            paidHintIcon.setVisibility(GONE);
            setSendMode(false);
            audioView.setVisibility(VISIBLE);
            hideKeyboard();
            emojiButton.setImageResource(R.drawable.brq);
            emjButton.setVisibility(GONE);
            dismissTipPopup();
        }
    }

    /**
     * Ignored until the grid adapter exists. The badge switch copies isSpecialUser at call time
     * and does not follow later changes.
     */
    public void setBottomIconList(ArrayList<AppState> list) {
        if (null == bottomIconAdapter) {
            return;
        }
        bottomIcons = list;
        boolean specialUser = isSpecialUser;
        bottomIconAdapter.items = list;
        bottomIconAdapter.badgesDisabled = specialUser;
        bottomIconAdapter.notifyDataSetChanged();
    }

    /**
     * Always shows the share button with the icon chosen by the flag, then fetches info for the
     * partner. userInfo must already be set, since its userId is read without a check.
     */
    public void setVoiceEnabled(boolean enabled) {
        shareButton.setVisibility(VISIBLE);
        shareButton.setImageResource(enabled ? R.drawable.brt : R.drawable.bru);
        InfoLoader.SingletonHolder.INSTANCE.fetchInfoById(userInfo.userId, new DispatchConsumer(this, 6));
    }

    public GiftSender getGiftNotifyCallBack() {
        return giftNotifyCallback;
    }

    public void setILetterChatKeyboardViewCallBack(GiftPanelListener iLetterChatKeyboardViewCallBack) {
        keyboardCallback = iLetterChatKeyboardViewCallBack;
    }

    public RemoteImageView getEmjView() {
        return emjButton;
    }

    /**
     * -1 means nothing has been sent yet, so the first send is never rate limited.
     */
    public long lastSendTime = -1L;

    /**
     * Returns true (strip hidden) when there is no user or user id, the rank is not 1, the id
     * matches a fixed string ignoring case, there is no quick text source and no items, or
     * atContent already contains the id and there are no items. For example, rank 1 with id 42 in
     * atContent is blocked with 0 items and shown with 3 items.
     */
    public final boolean isInputBlocked() {
        int count = quickDataList != null ? quickDataList.size() : 0;
        if (userInfo == null)
            return true;

        if (TextUtils.isEmpty(userInfo.userId))
            return true;
        if (userInfo.rank != 1)
            return true;

        byte[] encoded = {};
        byte[] mask = {-99, 91};
        int length = encoded.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        if (new String(encoded, charset).equalsIgnoreCase(userInfo.userId))
            return true;

        if (TextUtils.isEmpty(quickTextSource) && count == 0)
            return true;

        if (!TextUtils.isEmpty(atContent) && atContent.contains(userInfo.userId) && count == 0)
            return true;

        return false;
    }

    /**
     * VIP users are never limited; for everyone else MessageManager decides.
     */
    public static boolean isLimitReached() {
        if (UserManager.instance.getCurrentUser().isVip())
            return false;

        return MessageManager.getInstance().isLimitReached();
    }

    /**
     * Shows the fragment container and builds a LetterFragment that carries the current callback
     * into a replace transaction targeting that container. Failures such as a non-FragmentActivity
     * context are caught and printed.
     */
    public final void showLetterFragment() {
        fragmentContainer.setVisibility(VISIBLE);
        welcomePanel.setVisibility(GONE);
        giftPanel.setVisibility(GONE);
        hideKeyboard();
        Context ctx = context;
        GiftPanelListener callback = keyboardCallback;
        Objects.requireNonNull((AppServiceImpl) AppManager.service);
        try {
            LetterFragment fragment = new LetterFragment();
            fragment.callback = callback;
            ((FragmentActivity) ctx).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cqh, fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the separator and the partner's id to atContent, or starts it with the id when
     * atContent is null. Nothing happens without userInfo. If splitting on a one-character
     * delimiter yields more than 100 parts, everything up to and including the first occurrence of
     * another one-character separator is cut off, leaving the rest of the string.
     */
    public final void buildAtContent() {
        String current = atContent;
        if (current != null && userInfo != null) {
            StringBuilder builder = new StringBuilder().append(atContent);
            byte[] encoded = {3};
            byte[] mask = {47, -72};
            int length = encoded.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < length) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                encoded[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            atContent = builder.append(new String(encoded, charset)).append(userInfo.userId).toString();
        } else if (current == null) {
            if (userInfo != null) {
                atContent = userInfo.userId;
            }
        }

        String content = atContent;
        if (content != null) {
            byte[] encoded = {82};
            byte[] mask = {126, 110};
            int length = encoded.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < length) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                encoded[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String[] atList = content.split(new String(encoded, charset));
            if (atList != null && atList.length > 100) {
                String all = atContent;
                byte[] separatorEncoded = {0};
                byte[] separatorMask = {44, -4};
                int separatorLength = separatorEncoded.length;
                int separatorMaskLength = separatorMask.length;
                int separatorIndex = 0;
                int separatorMaskIndex = 0;
                while (separatorIndex < separatorLength) {
                    if (separatorMaskIndex >= separatorMaskLength) {
                        separatorMaskIndex = 0;
                    }
                    separatorEncoded[separatorIndex] ^= separatorMask[separatorMaskIndex];
                    separatorIndex++;
                    separatorMaskIndex++;
                }
                Charset separatorCharset = StandardCharsets.UTF_8;
                atContent = all.substring(all.indexOf(new String(separatorEncoded, separatorCharset)) + 1, atContent.length());
            }
        }
    }

    /**
     * Builds an AtEntry with a resource string as id and a fixed two-byte name. Because AtEntry
     * equality compares names only, this is true when any mention in atUsers has that name.
     */
    public boolean containsAtUser() {
        String name = app.res.ResourceProvider.getInstance().getString(R.string.ok);
        byte[] encoded = {108, -70};
        byte[] mask = {65, -117};
        int length = encoded.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return atUsers.contains(new AtEntry(name, new String(encoded, charset)));
    }

    /**
     * Registers a callback that, when the limit changes and the stored paid count for the current
     * token is above 0, resets the count to 0 and repaints the paid layout. The presenter's
     * callback list is created lazily as a CopyOnWriteArrayList.
     */
    public void setLimitMsgPresenter(LimitMsgPresenter presenter) {
        this.limitMsgPresenter = presenter;
        if (presenter != null) {
            LimitMsgPresenter.LimitCallback callback = new LimitMsgPresenter.LimitCallback() {
                @Override
                public void onLimitChanged() {
                    Preferences prefs = Preferences.get(AppManager.application);
                    String token = UserManager.instance.getToken();
                    if (prefs.getPaidCount(token) > 0) {
                        prefs.setPaidCount(token, 0);
                        ChatTipWindow.this.setPaidLayoutContent(0);
                    }
                }
            };
            if (presenter.callbacks == null) {
                presenter.callbacks = new CopyOnWriteArrayList<>();
            }
            if (!presenter.callbacks.contains(callback)) {
                presenter.callbacks.add(callback);
            }
        }
    }

    /**
     * The quickList tag is read back first, so the tag decides the current type. The adapter is
     * replaced only when the requested type differs from the current one; values other than 1 and
     * 2 change nothing. For type 1, splitting an empty quickTextSource yields one empty item. Type
     * 2 reuses the existing gift adapter when there is one.
     */
    public final void setQuickListType(int type) {
        if (quickList == null)
            return;
        Object tag = quickList.getTag();
        if (tag instanceof Integer) {
            quickListType = (Integer) tag;
        }
        switch (type) {
            case 1:
                if (quickListType != 1) {
                    quickList.setTag(1);
                    String source = quickTextSource;
                    byte[] encoded = {22};
                    byte[] mask = {58, -37};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 1) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        encoded[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    IMQuickTextAdapter textAdapter = new IMQuickTextAdapter(
                            source.split(new String(encoded, charset)));
                    textAdapter.listener = new QuickReplyListener(ChatTipWindow.this);
                    quickList.setAdapter(textAdapter);
                }
                break;
            case 2:
                if (quickListType != 2) {
                    quickList.setTag(2);
                    if (giftAdapter == null) {
                        giftAdapter = new IMQuickGiftAdapter();
                    }
                    giftAdapter.listener = new QuickReplyListener(ChatTipWindow.this);
                    quickList.setAdapter(giftAdapter);
                }
                break;
        }
    }

    public void setAudioContent(CharSequence content) {
        if (audioView == null)
            return;
        audioView.setAppText(content);
    }

    /**
     * Special users get the layout hidden and keep audioCancelled unchanged. A count above 0 shows
     * the count followed by string jnv, for example 3 gives "3 " plus that text, with the active
     * colors and icon, and clears the presenter's limited state. A count of 0 or less shows the
     * default text and style.
     */
    public void setPaidLayoutContent(final int sendCount) {
        if (paidLayout == null || paidText == null) {
            return;
        }
        if (isSpecialUser) {
            paidLayout.setVisibility(GONE);
        } else {
            if (sendCount > 0) {
                paidText.setAppText(sendCount + " " + app.res.ResourceProvider.getInstance().getString(R.string.jnv));
                app.im.bridge.ViewUtils.setTextColorRes(R.color.adl, paidText);
                paidIcon.loadDrawable(R.drawable.eah);
                app.im.bridge.ViewUtils.setBackgroundRes(R.drawable.aee, paidLayout);
                if (null != limitMsgPresenter && limitMsgPresenter.limited) {
                    limitMsgPresenter.setLimited(false);
                }
            } else {
                UiUtils.setTextFromResource(R.string.jnk, paidText);
                app.im.bridge.ViewUtils.setTextColorRes(R.color.im, paidText);
                paidIcon.loadDrawable(R.drawable.eag);
                app.im.bridge.ViewUtils.setBackgroundRes(R.drawable.aeb, paidLayout);
            }
            audioCancelled = false;
        }
    }

    public void setAudioViewMoveListener(HoldToTalkTextView.RecordGestureCallback callback) {
        audioView.setAudioViewMoveListener(callback);
    }

    /**
     * Sends a quick reply. It applies the same follow-off gate and one-second limit as the send
     * button but skips the message limit check and leaves the input text alone. The receiver id is
     * recorded only while the strip is visible, which also switches the strip to gifts, and then a
     * stat event with 1420 and the login state as 1 or 0 is built.
     */
    public final void sendQuickMessage(String text) {
        if (followOff) {
            ((ChatNavigator) context).showFollowOffDialog();
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (keyboardCallback == null) {
            return;
        }
        // At most one message per second
        if (lastSendTime != -1L && (System.currentTimeMillis() - lastSendTime) / 1000L < 1L) {
            androidx.appcompat.view.menu.a_2.x(R.string.itt, context, 0);
            return;
        }
        keyboardCallback.sendText(text);
        // Stamped right after sending, so a typed message and a quick reply within one second of
        // each other are also refused.
        lastSendTime = System.currentTimeMillis();
        if (quickList != null && quickList.getVisibility() == VISIBLE) {
            buildAtContent();
            AccountManager2.getInstance().putString(chatKey, atContent);
            setQuickListType(2);
        }
        byte[] eventEncoded = {};
        XorCodec codec = Codecs.xor;
        StatEvent event = StatEvent.create(codec.decode(eventEncoded, new byte[]{}));
        String firstKey = codec.decode(new byte[]{}, new byte[]{});
        event.params.put(firstKey, Integer.valueOf(1420));
        String secondKey = codec.decode(new byte[]{}, new byte[]{});
        androidx.media3.common.f0_2.l(AppManager.service.isLogin() ? 1 : 0, event.params, secondKey, event);
    }

    public final void dismissTipPopup() {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    /**
     * Shows the tip only for non-special users, when no tip is showing, tips are enabled and the
     * account is free, and returns early if the stored flag under the token-based key is already
     * true. The popup is placed above moreButton at x = left minus 18dp and y = top minus button
     * height minus 70dp. With the button at (300, 1800), height 120 and 3 pixels per dp, that
     * gives x = 300 - 54 = 246 and y = 1800 - 120 - 210 = 1470.
     */
    public void showTipPopup() {
        if (isSpecialUser)
            return;
        if (tipPopup != null && tipPopup.isShowing()) {
            return;
        }
        if (!DeviceChecks.isTipEnabled())
            return;
        if (!UserManager.instance.isFree())
            return;

        Preferences prefs = Preferences.get(AppManager.application);
        StringBuilder builder = androidx.media3.common.f0_2.i(prefs, UserManager.instance.getToken());
        byte[] firstEncoded = {36};
        byte[] firstMask = {123, -11};
        int firstIndex = 0;
        int firstMaskIndex = 0;
        while (firstIndex < 1) {
            if (firstMaskIndex >= 2) {
                firstMaskIndex = 0;
            }
            firstEncoded[firstIndex] ^= firstMask[firstMaskIndex];
            firstIndex++;
            firstMaskIndex++;
        }
        Charset firstCharset = StandardCharsets.UTF_8;
        StringBuilder keyBuilder = builder.append(new String(firstEncoded, firstCharset));
        byte[] secondEncoded = {};
        byte[] secondMask = {-125, -119};
        int secondIndex = 0;
        int secondMaskIndex = 0;
        while (secondIndex < 27) {
            if (secondMaskIndex >= 2) {
                secondMaskIndex = 0;
            }
            secondEncoded[secondIndex] ^= secondMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        if (app.im.bridge.ViewUtils.readFlag(keyBuilder, new String(secondEncoded, secondCharset), prefs, false)) {
            return;
        }

        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.clc, null);
        int[] location = new int[2];
        moreButton.getLocationOnScreen(location);
        int x = location[0] - ScreenUtils.dpToPixelsRounded(18.0F);
        int y = location[1] - moreButton.getHeight() - ScreenUtils.dpToPixelsRounded(70.0F);
        tipPopup = new EventPopupWindow();
        tipPopup.setContentView(popupView);
        tipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither touchable nor focusable, so touches pass through the tip to the views beneath
        // it.
        tipPopup.setOutsideTouchable(false);
        tipPopup.setTouchable(false);
        tipPopup.setFocusable(false);
        tipPopup.showAtLocation(moreButton, Gravity.NO_GRAVITY, x, y);

        Preferences shownPrefs = Preferences.get(AppManager.application);
        StringBuilder shownBuilder = androidx.media3.common.f0_2.i(shownPrefs, UserManager.instance.getToken());
        byte[] thirdEncoded = {-24};
        byte[] thirdMask = {-73, -22};
        int thirdIndex = 0;
        int thirdMaskIndex = 0;
        while (thirdIndex < 1) {
            if (thirdMaskIndex >= 2) {
                thirdMaskIndex = 0;
            }
            thirdEncoded[thirdIndex] ^= thirdMask[thirdMaskIndex];
            thirdIndex++;
            thirdMaskIndex++;
        }
        Charset thirdCharset = StandardCharsets.UTF_8;
        StringBuilder shownKeyBuilder = shownBuilder.append(new String(thirdEncoded, thirdCharset));
        byte[] fourthEncoded = {};
        byte[] fourthMask = {-74, 36};
        int fourthIndex = 0;
        int fourthMaskIndex = 0;
        while (fourthIndex < 27) {
            if (fourthMaskIndex >= 2) {
                fourthMaskIndex = 0;
            }
            fourthEncoded[fourthIndex] ^= fourthMask[fourthMaskIndex];
            fourthIndex++;
            fourthMaskIndex++;
        }
        Charset fourthCharset = StandardCharsets.UTF_8;
        androidx.media3.exoplayer.source.t_2.a(shownKeyBuilder, new String(fourthEncoded, fourthCharset), shownPrefs, true);
    }

    /**
     * Static entry point for the keyboard listeners to update keyboardShown.
     */
    public static void updateKeyboardShown(ChatTipWindow view, boolean shown) {
        view.setShowKeyboard(shown);
    }

    /**
     * Sends the cover URI of each entry, taken from videoFolders when the argument is true or
     * selectedFolders when false. selectedFolders is cleared in both cases, even when no callback
     * was set and nothing was sent.
     */
    public void collectSelectedImages(boolean selected) {
        List<ImageFolderBean> selectedList =
                selected ? ImageFolderStore.getInstance().videoFolders
                        : ImageFolderStore.getInstance().selectedFolders;
        if (keyboardCallback != null) {
            for (ImageFolderBean bean : selectedList) {
                keyboardCallback.sendImage(bean.coverUri);
            }
        }
        ImageFolderStore.getInstance().selectedFolders.clear();
    }
}

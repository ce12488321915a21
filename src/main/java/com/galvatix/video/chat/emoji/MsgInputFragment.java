/*
 * Runs a chat input bar: a text field, a send button, an emoji-mode checkbox, an emoji popup
 * toggle, a fans board pager and a horizontal strip of admin messages. onViewCreated finds the
 * views and wires the listeners, and the `mode` field then moves between text, keyboard, board and
 * popup states through switchMode, which also drives refreshPanel, updateAdminList and the
 * keyboard helpers. The look of the input depends on shared state: the host's nobility level,
 * NobilityManager, the super-VIP flag, `nightMode` and `emojiMode`, all applied by
 * updateBackground and updateTextStyle. GroupManager pushes member changes into refreshBoard
 * through a listener that is added in onViewCreated and removed in onDestroy. The hosts plug in
 * through FragmentHost, RoomInputHost and InputHostCallback, and PopupCallback forwards the emoji
 * popup's events to the room host.
 */
package com.galvatix.video.chat.emoji;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.SafeImageView;

import app.session.UserManager;

import app.chat.input.ChatInputView;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.beldetia.letter.view.adapter.AdminInputMsgListAdapter;
import com.beldetia.letter.view.adapter.AdminMsgListAdapter;
import com.beldetia.letter.view.emoji.EmojiPopup;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.roomlevel.IRoomLevelPresenter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dratanix.ui.NobilityManager;

import gradient.GradientBackgroundDrawable;

import app.aimode.adapter.AIModeShortCutView;

import app.payload.SessionRecord;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.chat.tip.TipOptions;

import app.aimode.model.SearchResultRequest;

import app.remote2.PageCache;

import app.chatui.DanmakuOverlay;

import app.crash.ViewUtils;

import app.util.StatsReporter;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.DeviceChecks;

import app.feed2.ProfileInputView;
import app.feed2.BoardPagerView;
import app.feed2.GroupManager;

import app.text.TextBuilder;
import crypto.StringCipher;
import emoji.EmojiHost;
import app.feed.model.FeedPage;
import app.feed.model.FeedItem;
import app.live.view2.LiveRoomView;
import app.livechat.ResizableLayout;
import app.keyboard.KeyboardVisibilityListener;
import app.util3.ScreenUtils;
import app.res.ResourceProvider;
import app.chat12.InputIconController;

/**
 * Fragment that acts as its own click listener, so every click on the send button, the checkbox,
 * the profile views and the emoji toggle lands in onClick.
 */
public class MsgInputFragment extends BaseFra implements View.OnClickListener {

    /**
     * Keyboard hidden, board pager hidden, admin strip cleared.
     */
    private static final int MODE_TEXT = 0;
    /**
     * Input focused, keyboard requested and the admin strip refreshed; the edit text's touch
     * listener and initPopup both switch to this mode.
     */
    private static final int MODE_EMOJI = 1;
    /**
     * Keyboard hidden and the board pager shown; onClick switches here from either profile view.
     * switchMode also accepts a literal 3, which toggles the emoji popup.
     */
    private static final int MODE_GIFT_YOUR = 2;

    /**
     * Starting value of `mode`; onViewCreated sets MODE_TEXT again, so a rebuilt view always
     * starts with the keyboard hidden.
     */
    public static final int DEFAULT_MODE = MODE_TEXT;

    /**
     * Removes every newline and then trims the ends, so " hi\nthere \n" becomes " hithere " and
     * then "hithere"; null is returned unchanged.
     */
    public static String trimMessage(String message) {
        if (message != null) {
            return message.replace("\n", "").trim();
        }

        return message;
    }
    /**
     * Passed to GroupManager.loadGroupDetail and boardPager.setHostId, and returned as the popup
     * token when useUserToken is false.
     */
    public String groupId;
    public String name;
    /**
     * Notified only when emoji mode is switched on while the keyboard mode is MODE_TEXT.
     */
    public ChatFraSdk chatSdk;
    /**
     * Makes PopupCallback.getToken return the user's session token instead of groupId.
     */
    public boolean useUserToken;
    /**
     * onViewCreated sets the bar to GONE only when this is false.
     */
    public boolean hideBar;
    /**
     * Toggled by the checkbox; it picks which send listener fires, which background
     * updateBackground applies and which hint updateTextStyle sets.
     */
    public boolean emojiMode = false;
    /**
     * Read only in onViewCreated; changing it after the view exists has no effect until the view
     * is rebuilt.
     */
    public boolean showExtra;
    /**
     * Read only in onViewCreated, where it sets the visibility of both profile views.
     */
    public boolean showGift = true;
    /**
     * Read only in onViewCreated, where it sets the visibility of the emoji toggle.
     */
    public boolean showEmoji = true;
    /**
     * Used as the hint only outside emoji mode; when null or empty, R.string.bfa is used instead.
     */
    public String hint;
    /**
     * Applied to the edit text and send button in onViewCreated; setEnabledState changes it later.
     */
    public boolean canSpeak = true;
    /**
     * When true, switchMode shows the bar on MODE_EMOJI and hides it on MODE_TEXT, so the bar
     * appears only while typing.
     */
    public boolean autoShow;
    /**
     * The edit text's key listener consumes a back-key release only when this listener exists and
     * returns true.
     */
    public ResizableLayout.KeyBackListener keyBackListener;
    /**
     * Gets onKeyboardHidden on MODE_TEXT and onKeyboardShown on MODE_EMOJI; the board mode and
     * mode 3 do not notify it.
     */
    public KeyboardVisibilityListener panelListener;

    /**
     * When null, initPopup adds neither the subscription nor the level host, and every
     * PopupCallback action does nothing.
     */
    public RoomInputHost roomHost;
    /**
     * PopupCallback.setState needs both this and roomHost before it opens the subscription dialog.
     */
    public LiveRoomView liveRoom;

    /**
     * Debounces the checkbox: clicks at 1000 ms and 1300 ms differ by 300, which is under 500, so
     * the second click is ignored and only tracked.
     */
    public long lastClickTime = 0;

    /**
     * One of the MODE_ constants or 3; switchMode does nothing when asked for the value already
     * stored here.
     */
    public int mode = DEFAULT_MODE;
    // 1 in portrait, 0 in landscape
    public int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Receives sendText as its view when the user sends outside emoji mode, from the button or the
     * keyboard action.
     */
    public View.OnClickListener sendListener;
    /**
     * Receives sendText as its view when the user sends in emoji mode.
     */
    public View.OnClickListener emojiSendListener;

    /**
     * Created in onViewCreated and kept in this field after being attached to the edit text.
     */
    public TextView.OnEditorActionListener editorActionListener;

    /**
     * Supplies the tip options and admin messages that decide whether updateAdminList shows the
     * strip.
     */
    public InputHostCallback hostCallback;
    /**
     * Supplies the nobility level for updateBackground and updateTextStyle, which use 0 when it is
     * null, and is told of each emoji-mode change.
     */
    public FragmentHost fragmentHost;

    /**
     * When true, initPopup puts a random entry from the shortcut view's names on its button.
     */
    public boolean randomHint = false;

    public View inputBar;
    public CheckBox checkBox;
    public View inputBackground;
    public LMEditText editText;
    public LMTextView sendText;

    public SafeImageView profileEmpty;
    public BoardPagerView boardPager;
    public ImageView emojiToggle;
    public ProfileInputView profileInput;

    public AIModeShortCutView shortCutView;
    public BitmapGuardImageView leafIcon;
    public EmojiPopup emojiPopup;

    public View extraView;
    public View inputArea;
    public ChatInputView worldInput;
    public ChatInputView.InputListener inputListener;
    /**
     * A value of 1 shows worldInput in place of inputArea and sends focus to worldInput's edit
     * text; any other value shows inputArea. MODE_TEXT resets it to 0.
     */
    public int inputPanel = 0;
    public int lastPanel = 0;

    /**
     * Null until onViewCreated; updateAdminList uses it without a null check, so switchMode and
     * refreshPanel must only run after the view exists.
     */
    public RecyclerView msgRecycler = null;
    public AdminInputMsgListAdapter inputAdapter;

    public View divider;

    /**
     * Re-runs refreshBoard when GroupManager reports a change, but skips the refresh once the
     * activity is no longer alive.
     */
    public GroupManager.Listener groupListener = new GroupManager.Listener() {
        @Override
        public void onChanged() {
            if (!isActivityAlive()) {
                return;
            }

            refreshBoard();
        }
    };

    /**
     * Set by setNightMode; at the end of updateBackground it replaces whatever background was
     * chosen with bpx.
     */
    public boolean nightMode = false;
    /**
     * Remembers a value set before the view exists, so onViewCreated can apply it through
     * setCheckBoxVisible.
     */
    public boolean checkBoxVisible = true;


    /**
     * Picks the checkbox drawable, the leaf icon visibility and the input background. Checks run
     * in order: host level 175 or 176, then each NobilityManager level, then super VIP, then
     * message code 3020, then host level 1 or anything else. Night mode is applied last. Example:
     * host level 0 and manager level 3030 give etb with bqd, and with nightMode on the background
     * ends as bpx.
     */
    public final void updateBackground() {
        // Stays 0 without a host, which sends the lookup to NobilityManager.
        int nobilityLevel = 0;
        if (fragmentHost != null) {
            nobilityLevel = fragmentHost.getNobilityLevel();
        }

        // Host levels 175 and 176 both use the etb checkbox and differ only in background.
        if (nobilityLevel == 175 || nobilityLevel == 176) {
            if (nobilityLevel == 175) {
                checkBox.setButtonDrawable(R.drawable.etb);
                leafIcon.setVisibility(View.GONE);
                inputBackground.setBackgroundResource(R.drawable.bqg);
            } else if (nobilityLevel == 176) {
                checkBox.setButtonDrawable(R.drawable.etb);
                leafIcon.setVisibility(View.GONE);
                inputBackground.setBackgroundResource(R.drawable.bqh);
            }
        } else {
            // This level comes from NobilityManager, looked up with a key produced by
            // CryptoTables.cipher; it is separate from the host's level.
            NobilityManager nobilityManager = NobilityManager.getInstance();
            byte[] encoded = {-37};
            StringCipher cipher = CryptoTables.cipher;
            int theLevel = nobilityManager.getNobilityLevel(cipher.decrypt(encoded, new byte[]{}));
            cipher.decrypt(new byte[]{}, new byte[]{});
            cipher.decrypt(new byte[]{}, new byte[]{});
            if (theLevel == 3003) {
                inputBackground.setBackgroundResource(R.drawable.bqi);
                checkBox.setButtonDrawable(R.drawable.hfx);
                leafIcon.setVisibility(View.GONE);
            } else if (theLevel == 3020) {
                checkBox.setButtonDrawable(R.drawable.etb);
                leafIcon.setVisibility(View.GONE);
                inputBackground.setBackgroundResource(R.drawable.bqf);
            } else if (theLevel == 3030) {
                checkBox.setButtonDrawable(R.drawable.etb);
                leafIcon.setVisibility(View.GONE);
                inputBackground.setBackgroundResource(R.drawable.bqd);
            } else if (theLevel == 3050) {
                checkBox.setButtonDrawable(R.drawable.etb);
                leafIcon.setVisibility(View.GONE);
                inputBackground.setBackgroundResource(R.drawable.bqe);
            } else if (theLevel == 3040) {
                checkBox.setButtonDrawable(R.drawable.etb);
                leafIcon.setVisibility(View.GONE);
                inputBackground.setBackgroundResource(R.drawable.bqc);
            } else if (theLevel == 0 || theLevel == 3010) {
                checkBox.setButtonDrawable(R.drawable.eta);
                leafIcon.setVisibility(View.GONE);
                inputBackground.setBackgroundResource(R.drawable.bqb);
            } else if (theLevel == 3060) {
                checkBox.setButtonDrawable(R.drawable.etb);
                leafIcon.setVisibility(View.GONE);
                inputBackground.setBackgroundResource(R.drawable.bqa);
            } else if (theLevel == 1401) {
                checkBox.setButtonDrawable(R.drawable.etb);
                leafIcon.setVisibility(View.GONE);
                GradientBackgroundDrawable drawable = new GradientBackgroundDrawable(NobilityManager.getInstance().getThemeColors().gradientColors, inputBackground.getWidth(), inputBackground.getHeight());
                inputBackground.setBackground(drawable);
            } else if (UserManager.instance.getCurrentUser().isSuperVip()) {
                inputBackground.setBackgroundResource(R.drawable.bqi);
                checkBox.setButtonDrawable(R.drawable.hfx);
                leafIcon.setVisibility(View.GONE);
            } else if (DanmakuOverlay.getMessageCode(UserManager.instance.getCurrentUser().messageCode) == 3020) {
                checkBox.setButtonDrawable(R.drawable.etb);
                leafIcon.setVisibility(View.GONE);
                inputBackground.setBackgroundResource(R.drawable.bqf);
            } else {
                // Host level 1 is the only case here that follows night mode in its choice of
                // background.
                if (nobilityLevel == 1) {
                    checkBox.setButtonDrawable(R.drawable.eta);
                    inputBackground.setBackgroundResource(nightMode ? R.drawable.bpx : R.drawable.bpy);
                    leafIcon.setVisibility(View.GONE);
                } else {
                    checkBox.setButtonDrawable(R.drawable.eta);
                    leafIcon.setVisibility(View.GONE);
                    inputBackground.setBackgroundResource(R.drawable.bqb);
                }
            }
        }

        // Runs after every branch, so night mode always ends with bpx; for host levels 175 and 176
        // it also puts back the eta checkbox.
        if (nightMode) {
            if (nobilityLevel == 175 || nobilityLevel == 176) {
                checkBox.setButtonDrawable(R.drawable.eta);
            }

            inputBackground.setBackgroundResource(R.drawable.bpx);
        }
    }

    /**
     * Moves the input between its modes. It returns early when the mode is unchanged or the
     * fragment is detached, and it stores the new mode only inside a matching case, so an unknown
     * value leaves `mode` as it was.
     */
    public final void switchMode(int newMode) {
        // decode the obfuscated texts
        byte[] tagBytes = {};
        byte[] tagKey = {63, 46};
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < 16) {
            if (tagKeyIndex >= 2) {
                tagKeyIndex = 0;
            }
            tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] textBytes = {};
        byte[] textKey = {-41, -114};
        int textIndex = 0;
        int textKeyIndex = 0;
        while (textIndex < 47) {
            if (textKeyIndex >= 2) {
                textKeyIndex = 0;
            }
            textBytes[textIndex] ^= textKey[textKeyIndex];
            textIndex++;
            textKeyIndex++;
        }
        f0_2.t(builder, new String(textBytes, StandardCharsets.UTF_8), newMode, tag);
        // Re-requesting the current mode does nothing: a second tap on the edit text while in
        // MODE_EMOJI does not focus it again or redraw the panel.
        if (mode == newMode) return;
        if (!isAdded()) return;

        switch (newMode) {
            // Hides the keyboard before resetting the panel state; the background is restored
            // according to emojiMode.
            case MODE_TEXT:
                hideKeyboard();

                mode = MODE_TEXT;
                inputPanel = 0;
                if (emojiMode) {
                    updateBackground();
                } else {
                    inputBackground.setBackgroundResource(nightMode ? R.drawable.bpx : R.drawable.bpy);
                }
                lastPanel = 0;
                if (boardPager != null) {
                    boardPager.setVisibility(View.GONE);
                }

                // Passing false always hides and empties the admin strip, whatever the host
                // reports.
                updateAdminList(false);
                if (autoShow) {
                    setBarVisibility(View.GONE);
                }
                if (panelListener != null) {
                    panelListener.onKeyboardHidden();
                }

                break;

            // The bar is shown before focusInput requests the keyboard.
            case MODE_EMOJI:
                if (autoShow) {
                    setBarVisibility(View.VISIBLE);
                }
                focusInput();

                mode = MODE_EMOJI;
                // Shows whichever input inputPanel selects and refreshes the admin strip.
                refreshPanel();
                if (panelListener != null) {
                    panelListener.onKeyboardShown();
                }

                // Asks GroupManager for the group again; refreshBoard runs when GroupManager calls
                // groupListener.onChanged.
                GroupManager.getInstance().loadGroupDetail(groupId, name);

                break;

            // Hides the keyboard and shows the board, leaving bar visibility and panelListener
            // untouched.
            case MODE_GIFT_YOUR:
                hideKeyboard();

                mode = MODE_GIFT_YOUR;

                if (boardPager != null) {
                    boardPager.setVisibility(View.VISIBLE);
                }
                updateAdminList(false);

                break;

            // Mode 3 refreshes the panel like MODE_EMOJI but toggles the popup instead of
            // requesting the keyboard.
            case 3:
                mode = 3;
                refreshPanel();
                if (emojiPopup != null) {
                    emojiPopup.toggle();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows worldInput when inputPanel is 1, otherwise shows inputArea with the matching
     * background and makes sure the send text is visible in portrait. In both cases it hides the
     * board and refreshes the admin strip.
     */
    public final void refreshPanel() {
        if (inputPanel == 1) {
            if (inputArea != null) {
                inputArea.setVisibility(View.GONE);
            }
            if (worldInput != null) {
                worldInput.setVisibility(View.VISIBLE);
            }
        } else {
            if (inputArea != null) {
                inputArea.setVisibility(View.VISIBLE);
            }

            if (worldInput != null) {
                worldInput.setVisibility(View.GONE);
            }

            if (emojiMode) {
                updateBackground();
            } else if (inputBackground != null) {
                inputBackground.setBackgroundResource(nightMode ? R.drawable.bpx : R.drawable.bpy);
            }

            // Brings back a send text that setNightMode hid, but only in portrait, where
            // orientation is 1; landscape stores 0.
            if (sendText != null && sendText.getVisibility() == View.GONE &&
                    orientation == Configuration.ORIENTATION_PORTRAIT) {
                sendText.setVisibility(View.VISIBLE);
            }
        }

        if (boardPager != null) {
            boardPager.setVisibility(View.GONE);
        }
        updateAdminList(true);
    }

    /**
     * Shows the strip only when `visible` is true, a host callback exists, tip option C or D is
     * set and the host has at least one message. Otherwise the strip is hidden and emptied.
     */
    public final void updateAdminList(boolean visible) {
        if (visible && hostCallback != null) {
            TipOptions tipOptions = hostCallback.getTipOptions();
            boolean isDanmuOption = tipOptions.optionC || tipOptions.optionD;
            if (isDanmuOption && hostCallback.getAdminMsgs() != null && hostCallback.getAdminMsgs().size() > 0) {
                msgRecycler.setVisibility(View.VISIBLE);
                AdminInputMsgListAdapter adapter = inputAdapter;
                List<AdminMsgListAdapter.AdminMsg> items = hostCallback.getAdminMsgs();
                // The adapter list is cleared first and then refilled without duplicates, checked
                // with contains: host messages [a, b, a] become [a, b].
                adapter.items.clear();
                for (int i = 0; i < items.size(); ++i) {
                    if (!adapter.items.contains(items.get(i))) {
                        adapter.items.add(items.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }
        }
        // Every path that does not show messages ends here, so a hidden strip never keeps old
        // items.
        msgRecycler.setVisibility(View.GONE);
        AdminInputMsgListAdapter adapter = inputAdapter;
        adapter.items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns "" when the fragment is detached or the edit text does not exist yet; otherwise it
     * returns the text passed through trimMessage, so newlines are dropped.
     */
    public String getInputText() {
        if (!isAdded()) {
            return "";
        }

        if (editText == null) {
            return "";
        }

        String content = editText.getText().toString();
        if (useUserToken) {
            return trimMessage(content);
        } else {
            if (TextUtils.isEmpty(content)) {
                return trimMessage(content);
            } else {
                return trimMessage(content);
            }
        }
    }

    /**
     * Restyles the text, then hides the keyboard from the edit text's window. Any exception, such
     * as a missing activity or edit text, is printed and swallowed, so the caller's mode switch
     * still goes on.
     */
    public final void hideKeyboard() {
        try {
            Activity activity = getActivity();
            byte[] encoded = {};
            byte[] key = {13, 17};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(new String(encoded, StandardCharsets.UTF_8));
            updateTextStyle();
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True for every mode except MODE_TEXT, including mode 3.
     */
    public boolean isPanelOpen() {
        return mode != MODE_TEXT;
    }

    /**
     * True only in MODE_GIFT_YOUR and only after the board pager has been found.
     */
    public boolean isPanelShown() {
        return (boardPager != null) && mode == MODE_GIFT_YOUR;
    }

    /**
     * Flips emojiMode and tells the host before restyling. Turning it on applies the level-based
     * background, tells chatSdk only when the keyboard mode is MODE_TEXT, and restyles the text.
     * Turning it off puts back the etb checkbox and the plain background.
     */
    public void toggleEmojiMode() {
        if (!isAdded())
            return;

        emojiMode = !emojiMode;
        if (fragmentHost != null) {
            fragmentHost.onEmojiModeChanged(emojiMode);
        }
        if (emojiMode) {
            updateBackground();

            if (mode == MODE_TEXT && chatSdk != null) {
                chatSdk.onEmojiModeEnabled();
            }
            updateTextStyle();
        } else {
            checkBox.setButtonDrawable(R.drawable.etb);
            updateTextStyle();
            // Both the background reset and the leaf hiding are skipped when inputBackground is
            // null.
            if (inputBackground != null) {
                inputBackground.setBackgroundResource(nightMode ? R.drawable.bpx : R.drawable.bpy);
                leafIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing until both profile views exist. It shows the empty profile or binds the current
     * member's profile, then rebuilds the board pages in groups of four, with one indicator dot
     * per page, and highlights boardPager.currentPage.
     */
    public final void refreshBoard() {
        if (profileEmpty == null || profileInput == null) {
            return;
        }

        SessionRecord selfMember = GroupManager.getInstance().getSelfMember();
        if (selfMember == null) {
            profileEmpty.setVisibility(View.VISIBLE);
            profileInput.setVisibility(View.GONE);
        } else {
            profileEmpty.setVisibility(View.GONE);
            profileInput.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams lp = profileInput.getLayoutParams();
            // The profile input's height is fixed at 36dp before it is measured and bound.
            final int fixHeight = ScreenUtils.dpToPixelsRounded(36f);

            lp.height = fixHeight;
            profileInput.measure(ViewGroup.LayoutParams.WRAP_CONTENT, fixHeight);

            profileInput.bind(selfMember);
        }

        if (boardPager != null) {
            // Pages are cleared before any branch, so an empty member list leaves the pager with
            // no pages.
            boardPager.pages.clear();
            ArrayList<SessionRecord> members = GroupManager.getInstance().members;
            if (members == null || members.isEmpty()) {
                boardPager.contentView.setVisibility(View.VISIBLE);
                boardPager.pagerRecycler.setVisibility(View.GONE);
            } else {
                boardPager.contentView.setVisibility(View.GONE);
                boardPager.pagerRecycler.setVisibility(View.VISIBLE);

                // show the first active member
                ArrayList<SessionRecord> memberList = GroupManager.getInstance().members;
                // The first active member fills the header's rank image and title, and is set as
                // their tag; with no active member the empty view is shown instead.
                SessionRecord todayMember = null;
                if (memberList != null && !memberList.isEmpty()) {
                    for (SessionRecord record : memberList) {
                        if (record.isActive()) {
                            todayMember = record;
                            break;
                        }
                    }

                    if (todayMember != null) {
                        boardPager.loadingView.setVisibility(View.VISIBLE);
                        boardPager.emptyView.setVisibility(View.GONE);
                        if (todayMember.owner != null) {
                            boardPager.rankButton.loadUrlWithFallback(todayMember.owner.content, 0);
                            boardPager.titleText.setText(todayMember.owner.name);
                        }
                        boardPager.rankButton.setTag(todayMember);
                        boardPager.titleText.setTag(todayMember);
                    } else {
                        boardPager.loadingView.setVisibility(View.GONE);
                        boardPager.emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // Rounds up when dividing by four: 10 members give 10 / 4 = 2 with a remainder, so
                // 3 pages; 8 members give exactly 2.
                int pageCount;
                if (members.size() % 4 == 0) {
                    pageCount = members.size() / 4;
                } else {
                    int divideTop = members.size() / 4;
                    pageCount = 1 + divideTop;
                }

                if (boardPager.indicatorLayout != null) {
                    boardPager.indicatorLayout.removeAllViews();
                }

                for (int i = 0; i < pageCount; ++i) {
                    View indicatorView = new View(boardPager.getContext());
                    indicatorView.setBackgroundResource(R.drawable.ccy);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ScreenUtils.dpToPixelsRounded(5f),
                            ScreenUtils.dpToPixelsRounded(5f));
                    lp.setMarginEnd(ScreenUtils.dpToPixelsRounded(8f));
                    indicatorView.setEnabled(false);
                    indicatorView.setLayoutParams(lp);
                    if (boardPager.indicatorLayout != null) {
                        boardPager.indicatorLayout.addView(indicatorView);
                    }

                    // The last page is clamped to the list size: with 10 members, page 2 covers
                    // indexes 8 to 10 instead of 8 to 12.
                    int end = (i + 1) * 4;
                    if (members.size() <= end) {
                        end = members.size();
                    }

                    List<SessionRecord> subItems = members.subList(i * 4, end);

                    // subList returns a view of members, so each page is copied into its own list
                    // before it is stored.
                    ArrayList<SessionRecord> pageItems = new ArrayList<>();
                    pageItems.addAll(subItems);
                    boardPager.pages.add(pageItems);
                }

                // Enables only the dot at currentPage; if currentPage is at or past the page
                // count, no dot is enabled.
                if (boardPager.indicatorLayout != null) {
                    for (int i = 0; i < boardPager.indicatorLayout.getChildCount(); i++) {
                        View childView = boardPager.indicatorLayout.getChildAt(i);
                        if (childView == null) {
                            continue;
                        }
                        if (i == boardPager.currentPage && childView != null) {
                            childView.setEnabled(true);
                        } else {
                            childView.setEnabled(false);
                        }
                    }
                }

                // scroll to the current page
                if (boardPager.pagerRecycler != null) {
                    boardPager.pagerRecycler.scrollToPosition(boardPager.currentPage);
                }

                // A single page, or an exact four members, hides the indicator row.
                if (pageCount <= 1) {
                    if (boardPager.indicatorLayout != null) {
                        boardPager.indicatorLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (boardPager.indicatorLayout != null) {
                        boardPager.indicatorLayout.setVisibility(View.VISIBLE);
                    }
                }

                // The adapter is notified only after every page has been added.
                boardPager.pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Routes clicks by view id. The send button fires the listener that matches emojiMode; the
     * checkbox toggles emoji mode with a 500 ms debounce; either profile view opens the board
     * mode; the emoji toggle toggles the popup and reports event 8001. Each path, including the
     * debounced return, ends with one trackViewOnClick call.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iwe) {
            // In emoji mode the keyboard is hidden before sending, unless the mode is already
            // MODE_TEXT.
            if (emojiMode && mode != MODE_TEXT) {
                hideKeyboard();
            }

            if (!emojiMode && sendListener != null) {
                sendListener.onClick(sendText);
            }

            if (emojiMode && emojiSendListener != null) {
                emojiSendListener.onClick(sendText);
            }

            // Outside emoji mode the text is always cleared after sending; in emoji mode it is
            // cleared only when getInputText is empty.
            if (!emojiMode || TextUtils.isEmpty(getInputText())) {
                editText.setText("");
            }

        } else if (id == R.id.beu) {
            if (System.currentTimeMillis() - lastClickTime < 500) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            lastClickTime = System.currentTimeMillis();
            toggleEmojiMode();
        } else if (id == R.id.car || id == R.id.caq) {
            switchMode(2);
        } else if (id == R.id.emoji_toggle_iv) {
            if (emojiPopup != null) {
                emojiPopup.toggle();
            }
            StatsReporter.report(8001, "");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stores 0 for landscape and 1 for anything else; refreshPanel compares it with
     * ORIENTATION_PORTRAIT, which is 1.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = 0;
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the container argument is not used.
        return View.inflate(getActivity(), R.layout.ady, null);
    }

    /**
     * Unregisters from GroupManager, dismisses a showing popup window, and detaches the insets
     * listener while the activity is still usable. It then clears the popup's listeners, which
     * point back into this fragment, and drops the popup so a later initPopup builds a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        GroupManager.getInstance().removeListener(groupListener);

        EmojiPopup popup = emojiPopup;
        if (popup != null) {
            PopupWindow popupWindow = popup.popupWindow;
            if (popupWindow != null && popupWindow.isShowing()) {
                popup.popupWindow.dismiss();
                popup.popupWindow = null;
            }
            Activity activity = popup.activity;
            if (activity != null && !activity.isDestroyed() && !popup.activity.isFinishing()) {
                popup.activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
            }
            popup.emojiClickListener = null;
            popup.keyboardCloseListener = null;
            popup.dismissListener = null;
            popup.keyboardOpenListener = null;
            popup.shownListener = null;
            popup.emojiView.clickListener = null;
            emojiPopup = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The group detail is requested again each time the fragment resumes.
        GroupManager.getInstance().loadGroupDetail(groupId, name);
    }

    /**
     * Finds the views and wires the listeners, then sets the starting state. refreshBoard runs
     * before the GroupManager listener is added, so the board shows current data at once.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        leafIcon = view.findViewById(R.id.emoji_think_leaf);
        leafIcon.setAlpha(20);

        checkBox = view.findViewById(R.id.beu);
        checkBox.setOnClickListener(this);

        // editText has not been looked up yet at this point, so only the checkbox visibility takes
        // effect here; the margin step in setCheckBoxVisible is skipped.
        setCheckBoxVisible(checkBoxVisible);

        divider = view.findViewById(R.id.bzj);
        inputBackground = view.findViewById(R.id.brw);

        editText = view.findViewById(R.id.bry);
        // A finger-down on the text field switches to MODE_EMOJI. Returning false lets the
        // EditText handle the touch as usual.
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    byte[] encoded = {};
                    byte[] key = {82, -104};
                    int length = encoded.length;
                    int keyLength = key.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        encoded[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    String str = new String(encoded, StandardCharsets.UTF_8);
                    long time = System.currentTimeMillis();

                    switchMode(MODE_EMOJI);
                }

                return false;
            }
        });

        editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 4 is EditorInfo.IME_ACTION_SEND. Outside emoji mode the text is
                // cleared right after sending; in emoji mode it is cleared only when empty.
                if (actionId == 4) {
                    if (!emojiMode && sendListener != null) {
                        sendListener.onClick(sendText);
                        editText.setText("");
                    }

                    if (emojiMode && emojiSendListener != null) {
                        emojiSendListener.onClick(sendText);
                    }

                    if (TextUtils.isEmpty(getInputText())) {
                        editText.setText("");
                    }
                }
                return false;
            }
        };
        editText.setOnEditorActionListener(editorActionListener);
        // Consumes only the release of the back key, and only when keyBackListener returns true;
        // every other key reaches the EditText.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && keyBackListener != null && keyBackListener.onKeyBack();
            }
        });
        editText.setEnabled(canSpeak);
        // The field asks for focus as soon as it is built, before any mode switch.
        editText.requestFocus();

        sendText = view.findViewById(R.id.iwe);
        sendText.setOnClickListener(this);
        sendText.setEnabled(canSpeak);

        emojiToggle = view.findViewById(R.id.emoji_toggle_iv);
        emojiToggle.setOnClickListener(this);
        emojiToggle.setVisibility(showEmoji ? View.VISIBLE : View.GONE);

        extraView = view.findViewById(R.id.cas);
        extraView.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        profileInput = view.findViewById(R.id.car);
        profileEmpty = view.findViewById(R.id.caq);
        boardPager = view.findViewById(R.id.bzo);

        // Board events go to a BoardListener bound to this fragment.
        boardPager.setOnFansBoardListener(new BoardListener(this));
        boardPager.setHostId(groupId);
        profileInput.setOnClickListener(this);
        profileEmpty.setOnClickListener(this);
        profileInput.setVisibility(showGift ? View.VISIBLE : View.GONE);
        profileEmpty.setVisibility(showGift ? View.VISIBLE : View.GONE);

        refreshBoard();

        GroupManager.getInstance().addListener(groupListener);
        inputBar = view.findViewById(R.id.brz);

        // Each newly created view starts in MODE_TEXT, whatever mode the previous view was in.
        mode = MODE_TEXT;
        if (!hideBar) {
            setBarVisibility(View.GONE);
        }

        inputArea = view.findViewById(R.id.input_area);
        worldInput = view.findViewById(R.id.worldmsg_input);
        // inputListener is read when each event arrives, so it can be set after the view is
        // created; events are dropped while it is null.
        worldInput.setMsgListener(new ChatInputView.InputListener() {
            @Override
            public void onInputChanged(String content) {
                if (inputListener != null) inputListener.onInputChanged(content);
            }

            @Override
            public void onSend(String content) {
                if (inputListener != null) inputListener.onSend(content);
            }

            @Override
            public void onAdImage(String url) {
                if (inputListener != null) inputListener.onAdImage(url);
            }
        });

        shortCutView = view.findViewById(R.id.gh);

        msgRecycler = view.findViewById(R.id.recycler_msg);
        // Admin messages scroll sideways in a single row.
        LinearLayoutManager lm = new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false);
        msgRecycler.setLayoutManager(lm);
        inputAdapter = new AdminInputMsgListAdapter(getContext(), new AdminItemListener(this));
        msgRecycler.setAdapter(inputAdapter);
    }

    /**
     * Resets the text color to opaque 0xFF171717. Outside emoji mode the hint is the custom hint
     * or R.string.bfa. In emoji mode the color follows the nobility level, and the hint is
     * R.string.bro for host levels above 0 or R.string.brn formatted with PageCache's pageSize.
     */
    public final void updateTextStyle() {
        if (editText == null) {
            return;
        }

        editText.setTextColor(-15263977);
        if (!emojiMode && !TextUtils.isEmpty(hint)) {
            editText.setAppHint(hint);
        } else if (!emojiMode) {
            editText.setAppHint(R.string.bfa);
        } else {
            int nobilityLevel = 0;
            if (fragmentHost != null) {
                nobilityLevel = fragmentHost.getNobilityLevel();
            }

            // Host levels 175 and 176 get white text; for the level-based colors, 3060 gives
            // 0xFF8D4C0E, 1401 the theme's end color, and other levels keep the default.
            if (nobilityLevel == 175 || nobilityLevel == 176) {
                editText.setTextColor(-1);
            } else {
                NobilityManager nobilityManager = NobilityManager.getInstance();
                byte[] encoded = {-67};
                StringCipher cipher = CryptoTables.cipher;
                int theLevel = nobilityManager.getNobilityLevel(cipher.decrypt(encoded, new byte[]{}));
                cipher.decrypt(new byte[]{}, new byte[]{});
                cipher.decrypt(new byte[]{}, new byte[]{});

                if (theLevel == 3030) {
                    editText.setTextColor(-15263977);
                } else if (theLevel == 3060) {
                    editText.setTextColor(-7517170);
                } else if (theLevel == 1401) {
                    if (NobilityManager.getInstance().getThemeColors() != null) {
                        editText.setTextColor(NobilityManager.getInstance().getThemeColors().endColor);
                    }
                }
            }
            // The hint depends only on the host's level, not on the NobilityManager level used for
            // the color.
            if (nobilityLevel > 0) {
                editText.setAppHint(R.string.bro);
            } else {
                String hint = ResourceProvider.getInstance().getFormattedString(R.string.brn, PageCache.getInstance().pageSize);
                editText.setAppHint(hint);
            }
        }
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /**
     * Moves the bar up by `offset` pixels: 300 gives a translation of -300, and 0 puts the bar
     * back.
     */
    public void setPanelOffset(int offset) {
        if (inputBar != null) {
            inputBar.setTranslationY(-offset);
        }
    }

    /**
     * A null text, or an edit text that does not exist yet, leaves the input unchanged.
     */
    public void setInputText(String text) {
        if (editText != null && text != null) {
            editText.setText(text);
        }
    }


    /**
     * Swaps the bar and background drawables and hides the divider in night mode. Turning night
     * mode off does not restore inputBackground or sendText here; refreshPanel and switchMode do
     * that later.
     */
    public void setNightMode(boolean night) {
        nightMode = night;

        if (inputBar != null) {
            inputBar.setBackgroundResource(night ? R.drawable.hbb : R.drawable.enw);
        }

        if (divider != null) {
            divider.setVisibility(night ? View.GONE : View.VISIBLE);
        }

        if (night) {
            if (inputBackground != null) {
                inputBackground.setBackgroundResource(R.drawable.bpx);
            }
            if (sendText != null && sendText != null &&
                    sendText.getVisibility() == View.VISIBLE) {
                sendText.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Applies the visibility when the bar exists, then passes a text built from the visibility
     * value, and from whether the bar was missing, to ViewUtils.appendAndSendText.
     */
    public void setBarVisibility(int visibility) {
        boolean isViewNull = false;
        if (inputBar != null) {
            inputBar.setVisibility(visibility);
        } else {
            isViewNull = true;
        }

        byte[] encoded = {};
        StringCipher cipher = CryptoTables.cipher;
        String tag = cipher.decrypt(encoded, new byte[]{});
        StringBuilder builder = new StringBuilder();
        TextBuilder.appendDecrypted(cipher,
                new byte[]{}, new byte[]{}, builder, visibility);
        ViewUtils.appendAndSendText(builder.append(cipher.decrypt(new byte[]{}, new byte[]{})),
                isViewNull ? cipher.decrypt(new byte[]{}, new byte[]{})
                        : cipher.decrypt(new byte[]{}, new byte[]{}), tag);
    }

    /**
     * Builds the emoji popup once, around inputArea, with InputIconController instances as its
     * shown, dismissed and keyboard listeners. It may pick a random shortcut name, and always ends
     * by switching to MODE_EMOJI, even when inputArea is null and no popup exists.
     */
    public void initPopup() {
        if (emojiPopup == null) {
            View rootView = inputArea;

            if (rootView != null) {
                // build the emoji popup on the input area
                EmojiPopup.Builder emojiPopupBuilder = new EmojiPopup.Builder(rootView);

                emojiPopupBuilder.shownListener = new InputIconController(this);
                emojiPopupBuilder.dismissListener = new InputIconController(this);
                emojiPopupBuilder.keyboardCloseListener = new InputIconController(this);
                emojiPopupBuilder.keyboardOpenListener = new InputIconController(this);
                emojiPopupBuilder.animStyle = R.style.aki;

                // The subscription host is attached only when the room host allows it and
                // DeviceChecks enables subscriptions; the level host needs just a room host.
                if (roomHost != null &&
                        roomHost.canShowSubscribe() && DeviceChecks.isSubscriptionEnabled()) {
                    emojiPopupBuilder.subscribeHost = new PopupCallback();
                    emojiPopupBuilder.subscribeEnabled = true;
                }

                if (roomHost != null) {
                    emojiPopupBuilder.levelHost = new PopupCallback();
                    emojiPopupBuilder.levelEnabled = true;
                }

                // The popup is tied to the main edit text, not to worldInput.
                emojiPopup = emojiPopupBuilder.build(editText);
            }
        }

        if (randomHint) {
            if (shortCutView != null && shortCutView.aiModeButton != null) {
                SearchResultRequest.SearchResultData dataInfo = shortCutView.dataInfo;
                if (dataInfo != null && dataInfo.names != null) {
                    int size = shortCutView.dataInfo.names.size();
                    // Picks a uniform index in 0 to size - 1; with three names, index 2 selects
                    // the last one.
                    int randomIndex = new Random().nextInt(size);
                    shortCutView.aiModeButton.setAppText(shortCutView.dataInfo.names.get(randomIndex));
                }
            }
        }

        switchMode(MODE_EMOJI);
    }

    /** Whether the user may speak; taken at once when the input is shown, else when it is built. */
    public void setEnabledState(boolean enabled) {
        canSpeak = enabled;
        if (editText != null) {
            editText.setEnabled(enabled);
        }
        if (sendText != null) {
            sendText.setEnabled(enabled);
        }
    }

    /**
     * Stores the flag so it survives view creation. When the edit text sits in a RelativeLayout,
     * its left margin is set to 6dp whether the checkbox is shown or hidden.
     */
    public void setCheckBoxVisible(boolean visible) {
        checkBoxVisible = visible;
        if (checkBox != null) {
            checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (editText != null && editText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            params.leftMargin = ScreenUtils.dpToPixelsRounded(6f);
        }
    }

    /**
     * Does nothing once the fragment is detached or has no activity. Focus is requested at once,
     * and showSoftInput with SHOW_FORCED is posted 100 ms later; a failure there is logged instead
     * of thrown.
     */
    public final void requestInputFocus(final View view) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        Activity activity = getActivity();
        byte[] encoded = {};
        byte[] key = {-58, -4};
        int index = 0;
        int keyIndex = 0;
        while (index < 12) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(new String(encoded, StandardCharsets.UTF_8));
        view.requestFocus();

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                } catch (Exception e) {
                    byte[] message = {};
                    byte[] messageKey = {27, -24};
                    int length = message.length;
                    int keyLength = messageKey.length;
                    int messageIndex = 0;
                    int messageKeyIndex = 0;
                    while (messageIndex < length) {
                        if (messageKeyIndex >= keyLength) {
                            messageKeyIndex = 0;
                        }
                        message[messageIndex] ^= messageKey[messageKeyIndex];
                        messageIndex++;
                        messageKeyIndex++;
                    }
                    AppUtils.logInfo(new String(message, StandardCharsets.UTF_8));
                }
            }
        }, 100L);
    }

    /**
     * Restyles the text first, then focuses worldInput's edit text when inputPanel is 1 and that
     * view exists, otherwise the main edit text.
     */
    public final void focusInput() {
        updateTextStyle();

        if (inputPanel == 1 && worldInput != null) {
            EditText inputEt = worldInput.getEditText();
            requestInputFocus(inputEt);
        } else {
            requestInputFocus(editText);
        }
    }

    /**
     * Implemented by the screen hosting the input; its level drives the input's styling, and it
     * hears each emoji-mode change.
     */
    public interface FragmentHost {
        int getNobilityLevel();

        void onEmojiModeChanged(boolean emojiMode);
    }

    /**
     * Room-level services used by PopupCallback and initPopup; nothing here is called while the
     * host is null.
     */
    public interface RoomInputHost {
        boolean canShowSubscribe();

        void setLoading(boolean loading);

        void refreshRoomUi();

        IRoomLevelPresenter getRoomLevelPresenter();

        boolean isGiftEnabled();

        void applyFeedPage(FeedPage page);

        void handleFeedAction(FeedPage page);

        void reloadFeed();

        void showFeedError();
    }

    /**
     * Source of the admin messages and tip options that decide whether the admin strip is shown.
     */
    public interface InputHostCallback {
        TipOptions getTipOptions();

        List<AdminMsgListAdapter.AdminMsg> getAdminMsgs();

        void onAdminItemClick(AdminMsgListAdapter.AdminMsg item, int area);
    }

    /**
     * Inner class that reads the fragment's fields at call time, so values set after the popup is
     * built still apply.
     */
    public class PopupCallback implements EmojiHost {

        @Override
        public String getToken() {
            // Returns the user's session token when useUserToken is set, otherwise the group id,
            // which may be null.
            if (useUserToken) {
                return UserManager.instance.getToken();
            }
            return groupId;
        }

        @Override
        public boolean isEnabled() {
            // False unless both the room host and its level presenter exist.
            boolean enabled = false;
            if (roomHost != null) {
                IRoomLevelPresenter presenter = roomHost.getRoomLevelPresenter();
                if (presenter != null) {
                    enabled = presenter.isEnabled();
                }
            }
            return enabled;
        }

        @Override
        public void setBusy(boolean busy) {
            if (roomHost != null) {
                roomHost.setLoading(busy);
            }

            // When busy clears, the input is focused again and the keyboard is requested.
            if (!busy) {
                focusInput();
            }
        }

        @Override
        public boolean isLoading() {
            // Reports the room host's isGiftEnabled, or false when there is no host.
            return roomHost != null && roomHost.isGiftEnabled();
        }

        @Override
        public void setItem(FeedItem item) {
            // Reports the item to the level presenter when there is one, then refreshes the room
            // UI.
            if (roomHost != null) {
                IRoomLevelPresenter presenter = roomHost.getRoomLevelPresenter();
                if (presenter != null) {
                    presenter.reportEvent(item);
                }
                roomHost.refreshRoomUi();
            }
        }

        @Override
        public void addListener(FeedPage page) {
            if (roomHost != null) {
                roomHost.applyFeedPage(page);
                roomHost.refreshRoomUi();
            }
        }

        @Override
        public void removeListener(FeedPage page) {
            // A null page is ignored.
            if (roomHost != null) {
                if (page != null) {
                    roomHost.handleFeedAction(page);
                    roomHost.refreshRoomUi();
                }
            }
        }

        /**
         * Reports `state` first. The subscription dialog opens only when both roomHost and
         * liveRoom exist, and the user id stays empty when the room has no dialog host.
         */
        @Override
        public void setState(int state) {
            StatsReporter.report(state, "");

            if (roomHost != null && liveRoom != null) {
                String uid = "";
                if (liveRoom.getDialogHost() != null) {
                    uid = liveRoom.getDialogHost().uid;
                }
                roomHost.refreshRoomUi();
                FragmentManager fragmentManager = liveRoom.getChildFragmentManager();
                String title = liveRoom.getTitle();
                String roomId = liveRoom.getRoomId();
                String avatarUrl = liveRoom.getAvatarUrl();
                byte[] encoded = {};
                byte[] key = {52, 17};
                int length = encoded.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                AnchorSubscriptionUserDialog.newInstanceWithoutVip(fragmentManager,
                        title,
                        roomId,
                        uid,
                        avatarUrl,
                        false,
                        new String(encoded, StandardCharsets.UTF_8));
            }
        }

        @Override
        public void refresh() {
            if (roomHost != null) {
                roomHost.reloadFeed();
            }
        }

        @Override
        public void showMessage(int kind, String msg) {
            // Neither kind nor msg is passed on; the host shows its own error and refreshes.
            if (roomHost != null) {
                roomHost.showFeedError();
                roomHost.refreshRoomUi();
            }
        }

        @Override
        public String getName() {
            return name;
        }
    }

    /** The admin message bar's listener; a picked message goes into this fragment's input. */
    public static class AdminItemListener implements AdminInputMsgListAdapter.ItemClickListener {
        public final MsgInputFragment fragment;

        public AdminItemListener(MsgInputFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** The fans board of the input panel; its owner is reached through this$0. */
    public static class BoardListener implements BoardPagerView.OnFansBoardListener {
        public final MsgInputFragment this$0;

        public BoardListener(MsgInputFragment fragment) {
            this$0 = fragment;
        }

        public void onSend() {
        }

        public void onViewRank() {
        }

        public void onRefuse() {
        }

        public void onLoginDenied() {
        }

        public void onProfileAvatarClick(boolean isMe, SessionRecord record) {
        }

        public void onFreeGiftClick(String type) {
        }

        public void onOpenSubscription(String url) {
        }
    }
}

/*
 * Provides a chat input bar that switches between typing and a hold-to-record voice view, sends
 * typed text and opens a chat action dialog. The constructor inflates the layout and finds its
 * views. It wires the edit field to touch, length-filter and text-watcher helpers and registers a
 * keyboard visibility watcher, each given this bar. onClick handles two targets. The switch button
 * toggles modes, or sends when text is present, through keyboardCallback. The progress bar builds
 * a ChatActionDialog on the chat activity. keyboardCallback is cast to ChatLoadListener wherever
 * it is used, so it must be one. Without a callback, typed text is discarded instead of sent.
 */
package app.letter.note;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.ads.query.ChatMessageManager;
import app.async.MainHandler;
import app.common.CommonHelper;
import app.letter.keyboard.ChatKeyboardCallback;
import app.letter.listeners.DialogCancelListener;
import app.letter.listeners.DialogDismissListener;
import app.letter.listeners.ChatTouchListener;
import app.letter.listeners.InputLengthFilter;
import app.letter.listeners.InputTextWatcher;
import app.letter.listeners.ToggleChangeListener;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.ui.callback.ItemClickCallback;
import app.ui13.CompatEmojiEditText;
import app.ui13.HoldToRecordTextView;
import app.util.AppUtils;
import app.widget.KeyboardVisibilityWatcher;
import app.widget.RemoteImageView;

import com.beldetia.letter.data.UserInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ChatInputBar extends FrameLayout implements View.OnClickListener, ItemClickCallback {
    /**
     * Passed as the last argument of the a_2.x call shown when a send comes too soon after the
     * previous one.
     */
    public static final int DEFAULT_VALUE = 0;
    public Context context;
    public CompatEmojiEditText emoij;
    /** The inflated bar, and the text field the soft keyboard types into. */
    public View rootLayout;
    public View keyboardPanel;
    public ChatKeyboardCallback keyboardCallback;
    /**
     * Written only through setShowKeyboard; nothing in this class reads it.
     */
    public boolean keyboardShown = false;
    /**
     * -1 means nothing has been sent yet, which lets the first send skip the one-second interval
     * check.
     */
    public long lastSendTime = -1;
    public char spaceChar = 8197;
    public String draft = "";
    public RemoteImageView switchButton;
    public HoldToRecordTextView audioSendView;
    public Handler handler;
    public ProgressBar progressBar;
    /**
     * True while the hold-to-record view replaces the text field; updateSwitchIcon and onClick
     * branch on it.
     */
    public boolean voiceMode = false;

    public void setHandler(Handler handlers) {
    }

    public ChatInputBar(Context contexts, AttributeSet attrs) {
        super(contexts, attrs);
        this.context = contexts;
        // The handler field always comes from MainHandler here.
        this.handler = MainHandler.getHandler();
        // The inflated layout fills this bar in both directions (-1 is MATCH_PARENT).
        this.rootLayout = View.inflate(this.context, R.layout.cid, null);
        addView(this.rootLayout, new ViewGroup.LayoutParams(-1, -1));
        this.emoij = (CompatEmojiEditText) findViewById(R.id.jwn);
        this.keyboardPanel = this.emoij;
        this.switchButton = (RemoteImageView) findViewById(R.id.iwd);
        this.switchButton.setOnClickListener(this);
        this.progressBar = (ProgressBar) findViewById(R.id.huv);
        this.progressBar.setOnClickListener(this);
        this.emoij.setOnTouchListener(new ChatTouchListener(this));
        this.emoij.setFilters(new InputFilter[]{new InputLengthFilter(this)});
        this.emoij.addTextChangedListener(new InputTextWatcher(this));
        // Casts the context to Activity, so constructing this bar with any other context throws.
        KeyboardVisibilityWatcher.create((Activity) this.context, new ToggleChangeListener(this));
        this.audioSendView = (HoldToRecordTextView) findViewById(R.id.hah);
    }

    /**
     * Private, so outside code changes keyboardShown through updateKeyboardShown.
     */
    private void setShowKeyboard(boolean showKeyboards) {
        if (this.keyboardShown != showKeyboards) {
            this.keyboardShown = showKeyboards;
        }
    }

    /**
     * Static entry point for classes that hold a ChatInputBar to set its keyboard state.
     */
    public static void updateKeyboardShown(ChatInputBar bar, boolean shown) {
        bar.setShowKeyboard(shown);
    }

    /**
     * Voice mode always shows fsk. Otherwise non-empty text shows fsn and empty text shows fsl,
     * and a null editable leaves the icon as it was.
     */
    public final void updateSwitchIcon() {
        if (this.voiceMode) {
            this.switchButton.setImageResource(R.drawable.fsk);
            return;
        }
        Editable text = this.emoij.getEditableText();
        if (text != null) {
            if (!TextUtils.isEmpty(text.toString())) {
                this.switchButton.setImageResource(R.drawable.fsn);
            } else {
                this.switchButton.setImageResource(R.drawable.fsl);
            }
        }
    }

    public void hideKeyboard() {
        try {
            // The system service name is rebuilt by XOR-ing d0 with d1 cycled every two bytes, and
            // the service is cast to InputMethodManager. Any exception is caught and printed, and
            // focus is still cleared afterwards.
            byte[] d0 = new byte[]{-39, -85, -64, -80, -60, -102, -35, -96, -60, -83, -33, -95};
            byte[] d1 = new byte[]{-80, -59};
            int d0i = 0;
            int cnt = 0;
            while (cnt < d0.length) {
                if (d0i >= d1.length) {
                    d0i = 0;
                }
                d0[cnt] ^= d1[d0i];
                cnt++;
                d0i++;
            }
            ((InputMethodManager) this.context.getSystemService(new String(d0, StandardCharsets.UTF_8))).hideSoftInputFromWindow(this.emoij.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.requestFocusOnParent(this.emoij);
    }

    public final void showKeyboard() {
        AppUtils.requestFocusView(this.emoij);
        // Built the same way as in hideKeyboard but without a try/catch, so a failed lookup or
        // cast propagates to the caller.
        byte[] d0 = new byte[]{-57, -118, -34, -111, -38, -69, -61, -127, -38, -116, -63, -128};
        byte[] d1 = new byte[]{-82, -28};
        int d0i = 0;
        int cnt = 0;
        while (cnt < d0.length) {
            if (d0i >= d1.length) {
                d0i = 0;
            }
            d0[cnt] ^= d1[d0i];
            cnt++;
            d0i++;
        }
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(new String(d0, StandardCharsets.UTF_8));
        // The flag 1 is InputMethodManager.SHOW_IMPLICIT.
        imm.showSoftInput(this.emoij, 1);
    }

    public CompatEmojiEditText getEmjIconEditText() {
        return this.emoij;
    }

    public HoldToRecordTextView getLetterChatAudioSendView() {
        return this.audioSendView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Starts true and turns false only for non-privileged users, who are the only ones checked
        // against the rate limit.
        boolean isSelf = true;
        // With the switch button: voice mode returns to typing; text mode with text sends it;
        // empty or null text switches to voice.
        if (v.getId() == R.id.iwd) {
            if (this.voiceMode) {
                this.voiceMode = false;
                this.emoij.setVisibility(View.VISIBLE);
                this.audioSendView.setVisibility(View.GONE);
                updateSwitchIcon();
            } else {
                Editable et = this.emoij.getEditableText();
                if (et != null) {
                    if (!TextUtils.isEmpty(et.toString())) {
                        this.voiceMode = false;
                        if (!UserManager.instance.getCurrentUser().isPrivilegeActive()) {
                            isSelf = false;
                        }
                        // A rate-limited, non-privileged user gets message ejs and the typed text
                        // is kept.
                        if (!isSelf && ChatMessageManager.getInstance().isRateLimited()) {
                            androidx.appcompat.view.menu.a_2.x(R.string.ejs, this.context, 1000);
                        } else {
                            CharSequence charSequence = this.emoij.getText();
                            // Whitespace-only text is neither sent nor cleared.
                            if (!TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(charSequence.toString().trim())) {
                                ChatKeyboardCallback chatKeyboardCallback = this.keyboardCallback;
                                if (chatKeyboardCallback != null) {
                                    long currentTime = System.currentTimeMillis();
                                    // Throttle in whole seconds: 1500 ms since the last send gives
                                    // 1 and passes, and 999 ms gives 0, showing itt. Integer
                                    // division means anything from 1000 ms on passes.
                                    if (this.lastSendTime == -1 || (currentTime - this.lastSendTime) / 1000 >= 1) {
                                        // The callback must be a ChatLoadListener; the text goes
                                        // out through its activity.
                                        ChatLoadListener chatLoadListenre = (ChatLoadListener) chatKeyboardCallback;
                                        String content = charSequence.toString();
                                        if (content != null) {
                                            chatLoadListenre.activity.sendTextMessage(content);
                                        }
                                        // Taken after sendTextMessage returns, so the next
                                        // interval starts from the end of the send.
                                        this.lastSendTime = System.currentTimeMillis();
                                        this.emoij.setText("");
                                    } else {
                                        androidx.appcompat.view.menu.a_2.x(R.string.itt, this.context, DEFAULT_VALUE);
                                    }
                                } else {
                                    // Without a callback the text is cleared unsent, but the
                                    // throttle clock still restarts.
                                    this.lastSendTime = System.currentTimeMillis();
                                    this.emoij.setText("");
                                }
                            }
                        }
                    } else {
                        this.voiceMode = true;
                        this.emoij.setVisibility(View.GONE);
                        this.audioSendView.setVisibility(View.VISIBLE);
                        updateSwitchIcon();
                    }
                } else {
                    // A null editable is treated like empty text and enters voice mode.
                    this.voiceMode = true;
                    this.emoij.setVisibility(View.GONE);
                    this.audioSendView.setVisibility(View.VISIBLE);
                    updateSwitchIcon();
                }
            }
        } else if (v.getId() == R.id.huv) {
            ChatKeyboardCallback chatKeyboardCallback2 = this.keyboardCallback;
            if (chatKeyboardCallback2 != null) {
                ChatLoadListener chatLoadListener = (ChatLoadListener) chatKeyboardCallback2;
                // Opens only when session details are loaded and suggestAdapter holds no dialog
                // yet, so repeated taps do not stack dialogs.
                if (chatLoadListener.activity.sessionDetail != null && chatLoadListener.activity.suggestAdapter == null) {
                    CommonHelper.reportValue(10401);
                    int progress = chatLoadListener.activity.progress;
                    int i = chatLoadListener.activity.progressTotal;
                    int i2 = Integer.MIN_VALUE;
                    // Mode: 0 while the smaller of progress and progressTotal is below
                    // progressMax. Otherwise status 2, 3 or 4 map to themselves and any other
                    // status to 1. For example, progress 5, progressTotal 3 and progressMax 4 give
                    // min 3, below 4, so mode 0. The MIN_VALUE start is always overwritten.
                    if (Math.min(progress, i) >= chatLoadListener.activity.progressMax) {
                        int i3 = chatLoadListener.activity.sessionDetail.status;
                        if (i3 == 2) {
                            i2 = 2;
                        } else if (i3 == 3) {
                            i2 = 3;
                        } else if (i3 == 4) {
                            i2 = 4;
                        } else {
                            i2 = 1;
                        }
                    } else {
                        i2 = 0;
                    }
                    UserInfo userInfo = null;
                    // Only mode 4 gets a UserInfo, copied from chatInfo and sessionDetail with the
                    // fields as they stand (rank into unreadNum, coverUrl into account). Other
                    // modes pass null.
                    if (i2 == 4) {
                        userInfo = new UserInfo();
                        userInfo.userId = chatLoadListener.activity.chatInfo.userId;
                        userInfo.avatarUrl = chatLoadListener.activity.sessionDetail.avatarUrl;
                        userInfo.unreadNum = chatLoadListener.activity.chatInfo.rank;
                        userInfo.level = chatLoadListener.activity.chatInfo.level;
                        userInfo.account = chatLoadListener.activity.sessionDetail.coverUrl;
                    }
                    chatLoadListener.activity.suggestAdapter = new ChatActionDialog(chatLoadListener.activity, i2, userInfo, chatLoadListener.activity.progressMax, new ChatListenerHolder(chatLoadListener, i2));
                    // Listeners are attached after construction but before show.
                    chatLoadListener.activity.suggestAdapter.cancelListener = new DialogCancelListener(chatLoadListener);
                    chatLoadListener.activity.suggestAdapter.dismissListener = new DialogDismissListener(chatLoadListener);
                    chatLoadListener.activity.suggestAdapter.show();
                }
            }
            // Runs on every progress bar click, even when no dialog opens.
            hideKeyboard();
        }
        // Every path, including unmatched ids, ends in click tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setAudioContent(CharSequence content) {
        if (this.audioSendView != null) {
            this.audioSendView.setAppText(content);
        }
    }

    /**
     * Unlike setAudioContent there is no null check, so audioSendView must have been found in the
     * layout.
     */
    public void setAudioViewMoveListener(HoldToRecordTextView.RecordGestureListener mLetterChatVoiceRecordGestureListener) {
        this.audioSendView.setAudioViewMoveListener(mLetterChatVoiceRecordGestureListener);
    }

    public void setEnable(boolean enable) {
        // Disabling hides the progress bar and switch button and disables the field. Re-enabling
        // shows and enables them again but keeps the gpz hint.
        this.progressBar.setVisibility(!enable ? View.GONE : View.VISIBLE);
        this.switchButton.setVisibility(!enable ? View.GONE : View.VISIBLE);
        this.emoij.setEnabled(enable);
        if (!enable) {
            this.emoij.setAppHint(ResourceProvider.getInstance().getString(R.string.gpz));
        }
    }

    public void setILetterChatKeyboardViewCallBack(ChatKeyboardCallback callback) {
        this.keyboardCallback = callback;
    }

    public void setProgressBarMax(int max) {
        this.progressBar.setMax(max);
    }

    public void setProgressBarProgress(int progress) {
        this.progressBar.setProgress(progress);
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}

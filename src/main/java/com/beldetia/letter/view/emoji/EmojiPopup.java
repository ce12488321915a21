package com.beldetia.letter.view.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.emoji.EmojiPanelDismissListener;
import app.emoji.EmojiPanelShowListener;
import app.emoji.KeyboardCloseListener;
import app.emoji.KeyboardOpenListener;
import app.keyboard.EmojiHideListener;
import app.keyboard.EmojiShowListener;
import app.keyboard.KeyboardShowListener;
import app.keyboard.PanelHeightListener;
import com.beldetia.letter.view.emoji.anchoremoji.AnchorExclusiveEmojiGridView;
import emoji.EmojiHost;
import inputpanel.PanelHideListener;
import inputpanel.PanelResetListener;
import inputpanel.PanelShowListener;
import inputpanel.StateChangeListener;

/**
 * The emoji panel of the chat inputs: a grid of emoji shown in place of the soft keyboard, at the
 * keyboard's height, whose emoji go into the input at the cursor. toggle switches between the panel
 * and the keyboard. The listeners set on the builder hear when the panel shows or hides and when the
 * keyboard opens (with its height) or closes.
 */
public class EmojiPopup {
    public static final int COLUMNS = 8;
    // The emoticons block of Unicode: U+1F600 to U+1F64F.
    public static final int FIRST_EMOJI = 0x1F600;
    public static final int LAST_EMOJI = 0x1F64F;

    public final View rootView;
    public final EditText editText;
    public final Builder builder;
    public final Activity activity;
    public final EmojiView emojiView;
    public AnchorExclusiveEmojiGridView anchorEmojiView;
    public PopupWindow popupWindow;
    public OnEmojiClickListener emojiClickListener;
    public PanelShowListener shownListener;
    public PanelHideListener dismissListener;
    public PanelResetListener keyboardCloseListener;
    public StateChangeListener keyboardOpenListener;
    public int keyboardHeight;
    public boolean keyboardOpen;
    public boolean showPending;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onRootLayout;

    public EmojiPopup(Builder builder, EditText editText) {
        this.builder = builder;
        this.rootView = builder.rootView;
        this.editText = editText;
        this.shownListener = builder.shownListener;
        this.dismissListener = builder.dismissListener;
        this.keyboardCloseListener = builder.keyboardCloseListener;
        this.keyboardOpenListener = builder.keyboardOpenListener;
        Context context = rootView.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        this.activity = context instanceof Activity ? (Activity) context : null;
        emojiView = new EmojiView(rootView.getContext());
        emojiView.clickListener = this::onEmojiClick;
        View content = emojiView;
        if (builder.subscribeEnabled && builder.subscribeHost != null) {
            // The anchor's exclusive emoji for subscribers sit above the common ones.
            LinearLayout panel = new LinearLayout(rootView.getContext());
            panel.setOrientation(LinearLayout.VERTICAL);
            anchorEmojiView = new AnchorExclusiveEmojiGridView(rootView.getContext());
            anchorEmojiView.emojiRepo = builder.subscribeHost;
            panel.addView(anchorEmojiView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            panel.addView(emojiView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            content = panel;
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, 0, false);
        int style = builder.animStyle != 0 ? builder.animStyle : builder.popupAnimStyle;
        if (style != 0) {
            popupWindow.setAnimationStyle(style);
        }
        popupWindow.setOnDismissListener(this::onPanelDismissed);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static String emojiAt(int position) {
        return new String(Character.toChars(FIRST_EMOJI + position));
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Shows the panel in place of the keyboard, or the keyboard in place of the panel. */
    public void toggle() {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            dismissPanel();
            showKeyboard();
        } else if (keyboardOpen) {
            showPanel();
        } else {
            // The panel takes the keyboard's height, so the keyboard is opened first.
            showPending = true;
            showKeyboard();
        }
    }

    public void dismissPanel() {
        showPending = false;
        if (isPopupShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showPanel() {
        showPending = false;
        if (keyboardHeight <= 0 || popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        popupWindow.setHeight(keyboardHeight);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        if (builder.showEventListener != null) {
            builder.showEventListener.onEmojiPanelShown();
        }
        if (shownListener != null) {
            shownListener.onPanelShown();
        }
        if (builder.inputCallback != null) {
            builder.inputCallback.onEmojiShow();
        }
    }

    private void onPanelDismissed() {
        if (builder.dismissEventListener != null) {
            builder.dismissEventListener.onEmojiPanelDismissed();
        }
        if (dismissListener != null) {
            dismissListener.onPanelHidden();
        }
        if (builder.sendCallback != null) {
            builder.sendCallback.onEmojiHide();
        }
    }

    private void showKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void onEmojiClick(String emoji) {
        insert(emoji);
        if (emojiClickListener != null) {
            emojiClickListener.onEmojiClick(emoji);
        }
    }

    private void insert(String emoji) {
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    // The keyboard's height is what the window loses at the bottom of the visible frame.
    private void onRootLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getRootView().getHeight() - visible.bottom;
        boolean open = height > rootView.getRootView().getHeight() / 5;
        if (open && (!keyboardOpen || height != keyboardHeight)) {
            keyboardOpen = true;
            keyboardHeight = height;
            if (builder.softInputStateChangedListener != null) {
                builder.softInputStateChangedListener.onKeyboardOpen(height);
            }
            if (keyboardOpenListener != null) {
                keyboardOpenListener.onStateChanged(height);
            }
            if (builder.keyboardCallback != null) {
                builder.keyboardCallback.onKeyboardShow();
            }
            if (builder.stateCallback != null) {
                builder.stateCallback.onPanelHeightChanged(height);
            }
            if (showPending) {
                showPanel();
            }
        } else if (!open && keyboardOpen) {
            keyboardOpen = false;
            if (builder.outsideInputTouchListener != null) {
                builder.outsideInputTouchListener.onKeyboardClose();
            }
            if (keyboardCloseListener != null) {
                keyboardCloseListener.onPanelReset();
            }
            dismissPanel();
        }
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(String emoji);
    }

    /** The grid of emoji; a click goes to clickListener. */
    public static class EmojiView extends GridView {
        public OnEmojiClickListener clickListener;

        public EmojiView(Context context) {
            super(context);
            setNumColumns(COLUMNS);
            setAdapter(new EmojiAdapter());
            setOnItemClickListener((parent, view, position, id) -> {
                if (clickListener != null) {
                    clickListener.onEmojiClick(emojiAt(position));
                }
            });
        }
    }

    private static class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return LAST_EMOJI - FIRST_EMOJI + 1;
        }

        @Override
        public Object getItem(int position) {
            return emojiAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(24);
            view.setText(emojiAt(position));
            return view;
        }
    }

    public static class Builder {
        public final View rootView;
        public int animStyle;
        public int popupAnimStyle;

        public EmojiShowListener inputCallback;
        public KeyboardShowListener keyboardCallback;
        public PanelHeightListener stateCallback;
        public EmojiHideListener sendCallback;

        public EmojiPanelShowListener showEventListener;
        public EmojiPanelDismissListener dismissEventListener;
        public KeyboardCloseListener outsideInputTouchListener;
        public KeyboardOpenListener softInputStateChangedListener;

        public PanelShowListener shownListener;
        public PanelHideListener dismissListener;
        public PanelResetListener keyboardCloseListener;
        public StateChangeListener keyboardOpenListener;

        public EmojiHost subscribeHost;
        public boolean subscribeEnabled;
        public EmojiHost levelHost;
        public boolean levelEnabled;

        public Builder(View rootView) {
            this.rootView = rootView;
        }

        public EmojiPopup build(EditText editText) {
            return new EmojiPopup(this, editText);
        }
    }
}

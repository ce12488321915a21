/*
 * Shows a centred dialog where the user types text for a custom style under a weighted length
 * limit, and keeps the confirm button and save overlay in step with that input. initView binds the
 * views and attaches LengthLimitWatcher. On each edit, the watcher trims the text, calls
 * updateSaveState and refreshes the counter through PaintFactory. updateSaveState switches between
 * two states: an overlay state with the input locked, and an editing state where the confirm
 * button is enabled only when text exists. The main-thread handler is cleared on dismissal, and
 * hideKeyboard closes the soft keyboard for the input field.
 */
package com.live.lmaimode.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.aimode.ui.CustomStyleTestCancelListener;
import app.aimode.ui.CustomStyleTestClickListener;
import app.dialog9.ClickDispatcher;
import app.model12.AppInfo;
import app.chat3.PaintFactory;

public class AICustomStyleTestDialog extends LMDialogProxy {

    public final View.OnClickListener clickListener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public LMEditText inputEdit;
    public LMTextView placeholderText;
    public LMTextView hintText;
    public LMTextView confirmButton;
    public ConstraintLayout contentLayout;
    public LMTextView saveText;
    public LMTextView styleNameText;
    public LMTextView countText;
    public ProgressBar loadingBar;

    public String styleName;
    /**
     * Replaced by the caller's list in the constructor, so the dialog and the caller hold the same
     * ArrayList.
     */
    public ArrayList<AppInfo> styleItems = new ArrayList<>();
    public long lastEventTime;


    /**
     * 获取字符数量，兼容中文字符 (假设一个汉字占用两个英文字符的长度)
     */
    public int countChars(CharSequence sequence) {
        int length = 0;
        for (int i = 0, n = sequence.length(); i < n; i++) {
            char charAt = sequence.charAt(i);
            // Any char outside printable ASCII (space through tilde) counts as two, including
            // control chars such as newline; for example "ab中" gives 1 + 1 + 2 = 4.
            if (charAt < ' ' || charAt > '~') {
                length += 2;
            } else {
                length++;
            }
        }
        return length;
    }

    public AICustomStyleTestDialog(Context context, String styleName, ArrayList<AppInfo> styleItems, View.OnClickListener clickListener) {
        super(context);
        this.styleItems.clear();
        // Plain reference assignment: clear() only empties the list made by the field initialiser,
        // and later changes by the caller show up in styleItems.
        this.styleItems = styleItems;
        this.styleName = styleName;
        this.clickListener = clickListener;
    }

    @Override
    public Dialog2 createConfig(final Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // Builds the dialog identifier by XOR-ing each data byte with the two-byte key, resetting
        // keyIndex to 0 when it runs past the key, then decoding the result as UTF-8.
        byte data[] = {-95, 31, -82, 39, -98, 38, -126, 63, -66, 38, -108, 62, -120, 6, -120, 33, -103, 22, -124, 51,
                -127, 61, -118};
        byte key[] = {-19, 82};
        int length = data.length;
        int keyLength = key.length;
        int keyIndex = 0;
        int index = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyIndex]);
            index++;
            keyIndex++;
        }
        builder.identify = new String(data, StandardCharsets.UTF_8);
        builder.setLayout(R.layout.ho, -1, -2);
        // 17 is the value of Gravity.CENTER, horizontal and vertical centring combined.
        builder.gravity = 17;
        return builder.build();
    }

    @Override
    public void initView() {
        findView(R.id.atv).setOnClickListener(new ClickDispatcher(this, 26));
        inputEdit = (LMEditText) findView(R.id.bvi);
        placeholderText = (LMTextView) findView(R.id.kxv);
        hintText = (LMTextView) findView(R.id.kxw);
        confirmButton = (LMTextView) findView(R.id.lde);
        contentLayout = (ConstraintLayout) findView(R.id.arl);
        saveText = (LMTextView) findView(R.id.tv_save);
        styleNameText = (LMTextView) findView(R.id.kwf);
        countText = (LMTextView) findView(R.id.kpc);
        loadingBar = (ProgressBar) findView(R.id.hgl);


        // The limit of 500 is in weighted units from countChars, not in raw chars.
        inputEdit.addTextChangedListener(new LengthLimitWatcher(500));
        confirmButton.setOnClickListener(new CustomStyleTestClickListener(this));
        contentLayout.setOnClickListener(new CustomStyleTestCancelListener(this));
        // With no style name, the text view keeps whatever the layout sets.
        if (!TextUtils.isEmpty(styleName)) styleNameText.setText(this.styleName);

    }

    /**
     * Cuts each edit back so the weighted length stays at or below maxLength, removing only
     * characters before the end of the most recent change.
     */
    public class LengthLimitWatcher implements TextWatcher {
        public int maxLength;
        /**
         * Index just past the text inserted by the latest change; afterTextChanged moves it down
         * as it deletes.
         */
        public int changeEnd = 0;

        public LengthLimitWatcher(int maxLength) {
            // Negative limits are raised to 0.
            this.maxLength = Math.max(maxLength, 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // start + count is where the inserted text ends, e.g. typing 3 chars at position 10
            // gives 13.
            this.changeEnd = start + count;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Fast path for large pastes: when the weighted length exceeds maxLength by more than
            // 10 and the insert ends past index maxLength, everything from char index maxLength to
            // changeEnd goes in one delete. Example: pasting 600 ASCII chars into an empty field
            // with maxLength 500 gives changeEnd 600 and count 600 > 510, so [500, 600) is deleted
            // and 500 chars remain.
            if (countChars(editable) > maxLength + 10 && maxLength >= 0 && changeEnd >= 0 && maxLength < changeEnd && changeEnd <= editable.length()) {
                editable.delete(maxLength, changeEnd);
                // the inserted text now ends at maxLength
                changeEnd = maxLength;
            }
            // Then removes one char at a time just before changeEnd, walking backwards, until the
            // weighted length fits. Text after the insertion point is kept, and the loop always
            // ends because it stops at index 0.
            while (countChars(editable) > maxLength && changeEnd > 0) {
                changeEnd--;
                editable.delete(changeEnd, changeEnd + 1);
            }
            // Always passes false, so the editing state applies and the confirm button is enabled
            // only while text remains.
            AICustomStyleTestDialog.updateSaveState(AICustomStyleTestDialog.this, false, countChars(editable) > 0);

            // The counter shows the weighted length plus a decoded suffix, with maxLength handed
            // to PaintFactory.setLimitText.
            if (countText != null) {
                StringBuilder builder = new StringBuilder().append(countChars(editable));
                byte data[] = {-56};
                byte key[] = {-25, -66};
                int length = data.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ key[keyIndex]);
                    index++;
                    keyIndex++;
                }
                PaintFactory.setLimitText(builder.append(new String(data, StandardCharsets.UTF_8)), this.maxLength, countText);

            }
        }
    }


    /**
     * With isEmpty true, the overlay is shown and the input is locked; otherwise the overlay is
     * hidden and hasText alone decides whether the confirm button is enabled. The views must
     * already be bound by initView, or these calls throw NullPointerException.
     */
    public static void updateSaveState(AICustomStyleTestDialog dialog, boolean isEmpty, boolean hasText) {
        if (isEmpty) {
            dialog.contentLayout.setVisibility(View.VISIBLE);
            dialog.contentLayout.setBackgroundResource(R.drawable.du);
            dialog.contentLayout.setEnabled(true);
            dialog.saveText.setTextColor(Color.WHITE);
            dialog.styleNameText.setTextColor(Color.WHITE);
            dialog.confirmButton.setBackgroundResource(R.drawable.ee);
            dialog.confirmButton.setEnabled(true);
            dialog.confirmButton.setTextColor(-6480385);
            dialog.confirmButton.setText(R.string.ka);
            dialog.inputEdit.setEnabled(false);
            return;
        }

        dialog.contentLayout.setVisibility(View.GONE);
        dialog.inputEdit.setEnabled(true);

        if (!hasText) {
            dialog.confirmButton.setBackgroundResource(R.drawable.dt);
            dialog.confirmButton.setEnabled(false);
            dialog.confirmButton.setTextColor(-4868683);
            dialog.confirmButton.setText(R.string.jz);
        } else {
            dialog.confirmButton.setBackgroundResource(R.drawable.du);
            dialog.confirmButton.setEnabled(true);
            dialog.confirmButton.setTextColor(Color.WHITE);
            dialog.confirmButton.setText(R.string.jz);
        }
    }

    public static void hideKeyboard(AICustomStyleTestDialog dialog) {
        try {
            Context context = dialog.context;
            byte data[] = {-112, 52, -119, 47, -115, 5, -108, 63, -115, 50, -106, 62};
            byte key[] = {-7, 90};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] = (byte) (data[index] ^ key[keyIndex]);
                index++;
                keyIndex++;
            }
            // The service name is decoded the same XOR way. If the lookup returns null or another
            // type, the resulting exception is caught below and only printed.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(new String(data, StandardCharsets.UTF_8));

            // Uses the input field's window token, so inputEdit must be bound first.
            imm.hideSoftInputFromWindow(dialog.inputEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss() {
        // A null token removes every pending callback and message, so nothing posted to this
        // handler runs after the dialog closes.
        this.handler.removeCallbacksAndMessages(null);
    }
}

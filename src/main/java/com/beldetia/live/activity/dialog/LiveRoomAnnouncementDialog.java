/*
 * A dialog fragment for editing a live-room announcement, with a counter that measures weighted
 * length against a 300-unit cap. Text restored from the fragment arguments under
 * ANNOUNCEMENT_ARG_KEY fills the editor and is counted. A LengthLimitWatcher trims anything typed
 * past the cap and refreshes the counter after every change. Confirm and cancel clicks go to
 * separate handler objects, each given this fragment and a code.
 */
package com.beldetia.live.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import app.session.UserManager;

import app.click.ClickHandler;
import app.click.SwitchClickListener;
import app.res.ResourceProvider;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class LiveRoomAnnouncementDialog extends LMDialogFragmentProxy {

    /**
     * The Bundle key is built once in the static block when the class loads.
     */
    public static final String ANNOUNCEMENT_ARG_KEY;
    public final TextConfirmListener confirmListener;
    /**
     * Set by the constructor; onCreate fills the editor from savedText in the arguments, not from
     * this field.
     */
    public String initialText;
    public LMEditText inputEdit;
    public LMTextView countView;
    public Button confirmButton;
    public Button cancelButton;
    public String savedText;
    public String roomId;

    static {
        byte[] unusedEncoded = {};
        byte[] unusedKey = {127, 0};
        for (int i = 0, k = 0; i < unusedEncoded.length; i++, k++) {
            if (k >= unusedKey.length) {
                k = 0;
            }
            unusedEncoded[i] ^= unusedKey[k];
        }
        new String(unusedEncoded, StandardCharsets.UTF_8);
        byte[] encoded = {};
        byte[] key = {-15, -94};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        ANNOUNCEMENT_ARG_KEY = new String(encoded, StandardCharsets.UTF_8);
    }

    public LiveRoomAnnouncementDialog(String text, TextConfirmListener confirmListener) {
        super();
        this.confirmListener = confirmListener;
        this.initialText = text;
    }

    /**
     * Printable ASCII (32 to 126) counts 1 unit and every other char counts 2. For example, "Hi你"
     * gives 1+1+2 = 4. A character stored as a surrogate pair counts 2 per char, so 4.
     */
    public int countChars(CharSequence s) {
        int count = 0;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c >= 32 && c <= 126) {
                count += 1;
            } else {
                count += 2;
            }
        }
        return count;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // XOR-decode the dialog id
        byte[] encoded = {};
        byte[] key = {-21, 83};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        builder.id = new String(encoded, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.pk);
        // The fragment dialog has no dim, no blur and can't be cancelled by touching outside.
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 1);
        dialogBuilder.dimAmount = 0.0F;
        dialogBuilder.blurBackground = false;
        dialogBuilder.setCanceledOnTouchOutside(false);
        return dialogBuilder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // Without arguments savedText stays null, so the editor starts empty and shows only the
        // hint.
        if (bundle != null) {
            savedText = bundle.getString(ANNOUNCEMENT_ARG_KEY);
        }
        inputEdit = (LMEditText) findViewById2(R.id.et_input);
        countView = (LMTextView) findViewById2(R.id.kpc);
        confirmButton = (Button) findViewById2(R.id.aff);
        cancelButton = (Button) findViewById2(R.id.afh);
        // The hint is formatted with the current user's nickname, so a current user must exist
        // here.
        inputEdit.setHint(ResourceProvider.getInstance().getFormattedString(R.string.zi, UserManager.instance.getCurrentUser().nickname));
        if (!TextUtils.isEmpty(savedText)) {
            inputEdit.setText(savedText);
            byte[] encoded = {20};
            byte[] key = {59, -127};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= key[k];
            }
            // The counter shows used units, a decoded separator and the 300 cap, matching the
            // watcher's limit.
            countView.setText(countChars(savedText) + new String(encoded, StandardCharsets.UTF_8) + 300);
        }
        confirmButton.setOnClickListener(new SwitchClickListener(this, 23));
        cancelButton.setOnClickListener(new ClickHandler(this, 25));
        inputEdit.addTextChangedListener(new LengthLimitWatcher(300));
    }

    @Override
    public void onDestroy() {
        // Drops every pending callback and message on the handler so none run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    public interface TextConfirmListener {
        void onConfirm(String text);
    }

    /**
     * 英文、数字、英文标点以及空格按 1 个单位长度来计算，中文、中文标点以及扩展字符按 2 个单位长度来计算。
     */
    public class LengthLimitWatcher implements TextWatcher {
        /**
         * Clamped to 0 or more by the constructor.
         */
        public int maxLength;
        /**
         * End of the latest insertion; trimming works backward from here, so only the new
         * characters are removed.
         */
        public int cursorEnd = 0;

        public LengthLimitWatcher(int maxLength) {
            if (maxLength >= 0) {
                this.maxLength = maxLength;
            } else {
                this.maxLength = 0;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Pasting 5 chars at position 10 gives cursorEnd 15.
            cursorEnd = start + count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // On a large overshoot of more than 10 units, everything from index maxLength to
            // cursorEnd is cut at once, treating the unit cap as a char index. Take 290 ASCII
            // chars followed by 50 pasted CJK chars: that is 390 units. Chars 300 to 340 are cut,
            // leaving 310 units, and cursorEnd becomes 300.
            if (countChars(s) > maxLength + 10 && maxLength >= 0 && cursorEnd >= 0 && maxLength < cursorEnd && cursorEnd <= s.length()) {
                s.delete(maxLength, cursorEnd);
                cursorEnd = maxLength;
            }
            // Then one char at a time is removed just before cursorEnd until the text fits.
            // Continuing the example, 5 deletions bring 310 down to 300. It stops at cursorEnd 0
            // even if the text is still over.
            while (countChars(s) > maxLength) {
                if (cursorEnd <= 0) {
                    break;
                }
                int deleteIndex = cursorEnd - 1;
                cursorEnd = deleteIndex;
                s.delete(deleteIndex, deleteIndex + 1);
            }
            // The counter is refreshed after each edit, once trimming is done.
            if (countView != null) {
                byte[] encoded = {-106};
                byte[] key = {-71, -92};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= key[k];
                }
                countView.setText(countChars(s) + new String(encoded, StandardCharsets.UTF_8) + 300);
            }
        }
    }
}

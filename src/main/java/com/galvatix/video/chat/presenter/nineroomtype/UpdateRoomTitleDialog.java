/*
 * Lets the user edit a room title with a live counter capped at 300 weighted units, where
 * countChars counts printable ASCII as one and anything else as two. initView reads the text and
 * hint arguments, sets the hint from the current user's nickname, fills in any existing text with
 * its count and attaches LengthLimitWatcher. The watcher records where each edit ended in
 * onTextChanged and trims back from that point in afterTextChanged, using countChars for both the
 * limit and the counter. onRelease clears the main-thread handler.
 */
package com.galvatix.video.chat.presenter.nineroomtype;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import actions.ConfirmClickRouter;
import app.res.ResourceProvider;
import app.selvitec.ClickRouter;
import app.session.UserManager;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class UpdateRoomTitleDialog extends LMDialogFragmentProxy {

    public LMEditText editText;
    public LMTextView countView;
    public Button cancelButton;
    public Button confirmButton;

    public String hint;
    public String text;
    public Listener listener;

    /**
     * Runs on the main looper; onRelease removes all its callbacks and messages so none of them
     * run after the dialog is released.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static final String TAG = "UpdateRoomTitleDialog";
    public static final String KEY_TEXT;
    static {
        // The keys come from the same cycling XOR loop used for the builder id, each with its own
        // two-byte key, read as UTF-8.
        byte[] data = {};
        byte[] key = {-29, -32};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        KEY_TEXT = new String(data, charset);
        byte[] data1 = {};
        byte[] key1 = {94, 73};
        int dataLength1 = data1.length;
        int keyLength1 = key1.length;
        int i1 = 0;
        int j1 = 0;
        while (i1 < dataLength1) {
            if (j1 >= keyLength1) {
                j1 = 0;
            }
            data1[i1] ^= key1[j1];
            i1++;
            j1++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        KEY_HINT = new String(data1, charset1);
    }
    public static final String KEY_HINT;

    // printable ASCII counts as one, any other character as two
    public int countChars(CharSequence charSequence) {
        // Example: "ab中" gives 1 + 1 + 2 = 4. Tabs and newlines fall below the space character, so
        // they also count as two.
        int count = 0;
        for (int index = 0; index < charSequence.length(); index++) {
            char charAt = charSequence.charAt(index);
            count = charAt >= ' ' && charAt <= '~' ? count + 1 : count + 2;
        }
        return count;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        byte[] data = {};
        byte[] key = {-28, -41};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(data, charset);
        builder.setLayoutRes(R.layout.abb);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 1);
        dialogBuilder.dimAmount = 0.0F;
        dialogBuilder.blurBackground = false;
        dialogBuilder.setCanceledOnTouchOutside(false);
        return dialogBuilder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            text = bundle.getString(KEY_TEXT);
            hint = bundle.getString(KEY_HINT);
        }

        editText = (LMEditText) findViewById2(R.id.et_input);
        countView = (LMTextView) findViewById2(R.id.kpc);
        cancelButton = (Button) findViewById2(R.id.btn_cancel);
        confirmButton = (Button) findViewById2(R.id.ade);

        editText.setHint(ResourceProvider.getInstance().getFormattedString(R.string.zi, UserManager.instance.getCurrentUser().nickname));

        // The counter is set here only for pre-filled text; with empty text it keeps the layout's
        // text until the first edit.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            int count = countChars(text);
            // A one-byte array XORed with the first key byte gives the single character placed
            // between the count and the limit, so a 12-unit title shows 12, that character, then
            // 300.
            byte[] data = {-96};
            byte[] key = {-113, 109};
            int i = 0;
            int j = 0;
            while (i < 1) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            countView.setText(new StringBuilder().append(count).append(new String(data, charset)).append(300).toString());
        }

        // Cancel goes through ClickRouter with selector 20, and confirm through ConfirmClickRouter
        // with selector 9.
        cancelButton.setOnClickListener(new ClickRouter(this, 20));
        confirmButton.setOnClickListener(new ConfirmClickRouter(this, 9));

        // The 300 limit here matches the 300 shown in the counter.
        editText.addTextChangedListener(new LengthLimitWatcher(300));
    }

    @Override
    public void onRelease() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * An inner class, so it can call the dialog's countChars and update its countView.
     */
    public class LengthLimitWatcher implements TextWatcher {

        public int selectionEnd = 0;
        public int maxLength;

        public LengthLimitWatcher(int maxLength) {
            // A negative limit becomes zero, so every character added would be trimmed.
            if (maxLength >= 0) {
                this.maxLength = maxLength;
            } else {
                this.maxLength = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For a large overflow of more than 10 units past the limit, it deletes from index
            // maxLength up to the end of the last insert in one step, but only when that range
            // fits inside the text.
            if (countChars(editable) > maxLength + 10 && maxLength >= 0 && selectionEnd >= 0 && maxLength < selectionEnd
                    && selectionEnd <= editable.length()) {
                editable.delete(maxLength, selectionEnd);
            }
            // Removes one character before the insert end at a time until the text fits. For
            // example, with 298 units, appending "中中" makes 302 and sets selectionEnd to 300; one
            // delete at 299 brings it to 300 and stops. The selectionEnd > 0 test stops at the
            // start of the text.
            while (countChars(editable) > maxLength && selectionEnd > 0) {
                int end = selectionEnd - 1;
                selectionEnd = end;
                editable.delete(end, end + 1);
            }
            if (countView != null) {
                int count = countChars(editable);
                byte[] data = {-7};
                byte[] key = {-42, -32};
                int i = 0;
                int j = 0;
                while (i < 1) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                countView.setText(new StringBuilder().append(count).append(new String(data, charset)).append(300).toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Records where the newly inserted text ends, which afterTextChanged uses as its trim
            // point.
            selectionEnd = start + count;
        }
    }

    public interface Listener {
        /** The new title was saved for the room. */
        void onTitleUpdated(String title);
    }
}

/*
 * A dialog fragment where the user edits a welcome text, limited to 200 weighted units, and sends
 * it for a room. Printable ASCII characters count 1 unit and all other characters count 2.
 * initView prefills the input from the ARG_TEXT argument and attaches InputLengthWatcher, which
 * trims overlong input, refreshes the counter and calls updateSendState. onClick either sends the
 * trimmed text through HttpManager, or posts WelcomeRunnable and dismisses. Each show and each
 * button click is reported through reportClick, tagged with the user id captured in the
 * constructor and the room id.
 */
package com.beldetia.live.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.media3.common.d0_2;
import androidx.media3.common.f0_2;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.ui2.UiUtils;

import app.net.request9.TokenFlagRequest;

import java.nio.charset.StandardCharsets;

import app.dialog13.WelcomeRunnable;

import app.util.StatsReporter;

public class LiveRoomWelcomeNewerDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * Bundle key that initView uses to look up the prefilled text; it is assigned once in the
     * static block below.
     */
    public static final String ARG_TEXT;
    /**
     * User id read once at construction; reportClick formats it, together with roomId, into every
     * stats report.
     */
    public final String defaultText;
    public LMTextView countView;
    public LMEditText inputView;
    public View sendView;
    /**
     * Send state last applied by updateSendState. It starts false, so a first call with false
     * leaves the background the layout set.
     */
    public boolean empty = false;
    public final String roomId;
    public String initialText;
    public LiveRoomWelcomeNewerDialog.WelcomeCallback callback;

    static {
        xorDecode(new byte[]{}, new byte[]{39, 88});
        ARG_TEXT = xorDecode(new byte[]{}, new byte[]{50, -81});
    }

    public LiveRoomWelcomeNewerDialog(String roomId) {
        this.roomId = roomId;
        defaultText = UserManager.instance.getUserId();
    }

    @Override
    public void show2(FragmentManager manager, String tag) {
        super.show2(manager, tag);
        // Reports a stats event after the superclass has shown the dialog, so the event fires on
        // every show2 call.
        reportClick(xorDecode(new byte[]{}, new byte[]{-98, 16}), xorDecode(new byte[]{}, new byte[]{-113, 56}));
    }

    @Override
    public com.lorbenix.lmdialogcomponent.Dialog2 createDialog(Context context) {
        com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder<?> builder =  new  com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder(context);
        builder.id = xorDecode(new byte[]{}, new byte[]{-118, 26});
        builder.setLayoutRes(R.layout.acl);
        com.lorbenix.lmdialogcomponent.Dialog2.DialogBuilder dialogBuilder = new com.lorbenix.lmdialogcomponent.Dialog2.DialogBuilder(builder, 1);
        // No dimming, no blur and no closing on outside taps; the cancel button dismisses the
        // dialog explicitly.
        dialogBuilder.dimAmount = 0.0F;
        dialogBuilder.blurBackground = false;
        dialogBuilder.setCanceledOnTouchOutside(false);
        return dialogBuilder.build();
    }

    // 可打印 ASCII 字符计 1，其余字符计 2
    public int countWeightedLength(CharSequence charSequence) {
        int count = 0;
        int index = 0;

        // Counts UTF-16 units, not code points. For example, "ab中" gives 1+1+2 = 4, an emoji
        // stored as a surrogate pair gives 2+2 = 4, and an empty sequence gives 0.
        for(int length = charSequence.length(); index < length; ++index) {
            char c = charSequence.charAt(index);
            if (c >= ' ' && c <= '~') {
                ++count;
            } else {
                count += 2;
            }
        }

        return count;
    }

    public final void updateSendState(boolean isEmpty) {
        // Returns early when nothing changed, so the background is reset only on a real switch
        // between empty and non-empty.
        if (empty == isEmpty) {
            return;
        }
        empty = isEmpty;
        sendView.setBackgroundResource(isEmpty ? R.drawable.hhk : R.drawable.gid);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ade) {
            String text = UiUtils.getTrimmedText(inputView);
            // Blank input after trimming sends no request, but the click is still reported below.
            if (!TextUtils.isEmpty(text)) {
                HttpManager.getInstance().send(new TokenFlagRequest(text, new d0_2(this, text, 2)));
            }

            reportClick(xorDecode(new byte[]{}, new byte[]{81, 2}), xorDecode(new byte[]{}, new byte[]{-12, 10}));
        } else if (viewId == R.id.btn_cancel) {
            if (null != inputView) {
                // Queued on the handler instead of run inline, and skipped when initView has not
                // yet bound the input.
                handler.post(new WelcomeRunnable(this));
            }

            dismiss();
            reportClick(xorDecode(new byte[]{}, new byte[]{91, 9}), xorDecode(new byte[]{}, new byte[]{68, -3}));
        }

        // Runs for both buttons and for any other id, after the work of the matching branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle arguments = getDialogArguments();
        // Without arguments, initialText stays null and the prefill block below is skipped.
        if (arguments != null) {
            initialText = arguments.getString(ARG_TEXT);
        }

        sendView = findViewById2(R.id.ade);
        findViewById2(R.id.btn_cancel).setOnClickListener(this);
        sendView.setOnClickListener(this);
        countView = (LMTextView) findViewById2(R.id.kpc);
        inputView = (LMEditText) findViewById2(R.id.et_input);
        if (!TextUtils.isEmpty(initialText)) {
            inputView.setAppText(initialText);
            // Puts the cursor at the end of the prefilled text; the counter is then set from its
            // weighted length against the limit of 200.
            inputView.setSelection(initialText.length());
            f0_2.s(new StringBuilder().append(countWeightedLength(initialText)), xorDecode(new byte[]{-30}, new byte[]{-51, -66}), 200, countView);
        }

        inputView.addTextChangedListener(new InputLengthWatcher());
        // Computed from the trimmed text after the watcher is attached, so a prefill made only of
        // whitespace still counts as empty.
        updateSendState(TextUtils.isEmpty(inputView.getText().toString().trim()));
    }

    public class InputLengthWatcher implements TextWatcher {
        /**
         * Index just past the latest inserted run of text. onTextChanged sets it, and
         * afterTextChanged cuts back from it.
         */
        public int lastCursor = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, pasting 5 characters at position 10 gives 15.
            lastCursor = start + count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Bulk path for large overshoots: it removes the characters from index 200 up to the
            // cursor in one step. Pasting 300 ASCII characters into an empty field gives
            // lastCursor 300, so characters 200 to 299 go and the weight becomes exactly 200.
            if (countWeightedLength(s) > 210) {
                if (lastCursor >= 0 && 200 < lastCursor && lastCursor <= s.length()) {
                    s.delete(200, lastCursor);
                }
            }
            // Fine path: it deletes one character before the cursor at a time until the weight
            // fits. Typing one ASCII character into text that already weighs 200 removes just that
            // character. The loop stops at cursor 0 even if the text is still over the limit.
            while (countWeightedLength(s) > 200  && lastCursor > 0) {
                --lastCursor;
                s.delete(lastCursor, lastCursor + 1);
            }
            if (null != countView) {
                // Shows the weighted length, a separator and the fixed limit of 200.
                countView.setText(countWeightedLength(s) + xorDecode(new byte[]{-71}, new byte[]{-106, -46}) + 200);
            }
            updateSendState(TextUtils.isEmpty(s.toString().trim()));
        }
    }

    /**
     * Sends one stats event with the given action and click description; the extra field is a
     * format string filled with the user id and the room id.
     */
    public final void reportClick(String action, String clickDes) {
        StatsReporter.report(xorDecode(new byte[]{}, new byte[]{59, -85}), action, clickDes, String.format(xorDecode(new byte[]{}, new byte[]{80, 39}), defaultText, roomId));
    }

    // 用循环密钥按字节异或后以 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        // The key index wraps to 0 at the end of the key, so with a 2-byte key, data bytes 0, 1
        // and 2 use key bytes 0, 1 and 0. The data array is changed in place before being read as
        // UTF-8.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Marker type for the callback field; it declares no methods.
     */
    public interface WelcomeCallback {
    }
}

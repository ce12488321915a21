/*
 * Keeps the confirm and clear buttons of a SetMessagePaymentAmountDialog in step with the amount
 * typed into it. After each text change the watcher either wipes the input and disables confirm,
 * or enables confirm and shows the clear button, writing straight into the dialog's shared button
 * fields.
 */
package app.observer;

import android.text.Editable;

import app.im.bridge.ViewUtils;
import app.util.BackgroundHelper;

import com.beldetia.dynamic.dialog.SetMessagePaymentAmountDialog;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class MessageAmountWatcher extends BackgroundHelper.SimpleTextWatcher {
    public final SetMessagePaymentAmountDialog dialog;

    public MessageAmountWatcher(SetMessagePaymentAmountDialog setMessagePaymentAmountDialog) {
        this.dialog = setMessagePaymentAmountDialog;
    }

    @Override // app.util.BackgroundHelper.SimpleTextWatcher, android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        int length = editable.length();
        // XOR-decode the values the input is checked against
        byte[] bytes = {91};
        byte[] key = {107, 119};
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        byte[] bytes2 = {-106};
        byte[] key2 = {-90, 21};
        for (int i = 0; i < bytes2.length; i++) {
            bytes2[i] ^= key2[i % key2.length];
        }
        // Input is rejected when it is empty or equals the first decoded value. It is also
        // rejected when it is a single character equal to the second value, so that value blocks
        // only a lone character and not longer text that contains it.
        if (length <= 0 || new String(bytes, StandardCharsets.UTF_8).contentEquals(editable) || (length == 1 && new String(bytes2, StandardCharsets.UTF_8).contentEquals(editable))) {
            editable.clear();
            ViewUtils.setBackgroundRes(R.drawable.aed, this.dialog.confirmButton);
            this.dialog.confirmButton.setClickable(false);
            // 8 is View.GONE; the 0 used below is View.VISIBLE.
            this.dialog.clearButton.setVisibility(8);
            return;
        }
        ViewUtils.setBackgroundRes(R.drawable.aec, this.dialog.confirmButton);
        this.dialog.confirmButton.setClickable(true);
        this.dialog.clearButton.setVisibility(0);
    }
}

/*
 * Validates the amount typed into a SetPaymentAmountDialog, copies it into the dialog's amountText
 * and sets the confirm and clear buttons to match. Rejected input is cleared. Accepted input shows
 * the clear button and enables confirm unless the dialog's hasAmountText flag is set, and this
 * watcher resets that flag on every call. In mode 2 it also caps numbers above 99 by writing a
 * decoded replacement into amountInput, using wasAmountSet to keep the block from being
 * re-entered.
 */
package app.observer;

import android.text.Editable;
import android.text.TextUtils;

import app.im.bridge.ViewUtils;
import app.res.ResourceProvider;
import app.util.BackgroundHelper;
import app.util.CryptoTables;
import app.util3.ToastUtils;

import com.beldetia.dynamic.dialog.SetPaymentAmountDialog;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class PaymentAmountWatcher extends BackgroundHelper.SimpleTextWatcher {
    public final SetPaymentAmountDialog dialog;

    public PaymentAmountWatcher(SetPaymentAmountDialog setPaymentAmountDialog) {
        this.dialog = setPaymentAmountDialog;
    }

    @Override // app.util.BackgroundHelper.SimpleTextWatcher, android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // amountText is updated before validation so that the startsWith check below reads the
        // current text.
        this.dialog.amountText = s.toString();
        // Input is accepted only if it is non-empty, differs from the first decoded value, is not
        // a lone character equal to the second, and does not start with the third. Each value is
        // decoded through CryptoTables.tableL with either an empty key or a two-byte key.
        if (length > 0
                && !CryptoTables.tableL.decode(new byte[]{91}, new byte[0]).contentEquals(s)
                && (length != 1 || !CryptoTables.tableL.decode(new byte[]{-57}, new byte[]{-9, 112}).contentEquals(s))
                && !this.dialog.amountText.startsWith(CryptoTables.tableL.decode(new byte[]{121}, new byte[0]))) {
            // When hasAmountText has been set elsewhere, confirm stays disabled even for valid
            // text, but only for this one change.
            if (this.dialog.hasAmountText) {
                ViewUtils.setBackgroundRes(R.drawable.aed, this.dialog.confirmButton);
                this.dialog.confirmButton.setClickable(false);
            } else {
                ViewUtils.setBackgroundRes(R.drawable.aec, this.dialog.confirmButton);
                this.dialog.confirmButton.setClickable(true);
            }
            this.dialog.clearButton.setVisibility(0);
        } else {
            s.clear();
            this.dialog.amountText = "";
            ViewUtils.setBackgroundRes(R.drawable.aed, this.dialog.confirmButton);
            this.dialog.confirmButton.setClickable(false);
            this.dialog.clearButton.setVisibility(8);
        }
        // The flag is reset on every call, so it affects only the first text change after it is
        // set.
        this.dialog.hasAmountText = false;
        // The cap check below runs only when the dialog is in mode 2.
        if (this.dialog.mode != 2) {
            return;
        }
        try {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            SetPaymentAmountDialog setPaymentAmountDialog = this.dialog;
            // wasAmountSet keeps this block from being re-entered, for example if setAppText below
            // causes this watcher to run again.
            if (setPaymentAmountDialog.wasAmountSet) {
                return;
            }
            setPaymentAmountDialog.wasAmountSet = true;
            // Example: typing 150 parses to a value above 99, so amountInput and amountText are
            // replaced with decoded values and a toast is shown, while 99 passes unchanged. Text
            // that does not parse as an int throws NumberFormatException, which is caught below.
            if (Integer.parseInt(s.toString()) > 99) {
                // XOR-decode the capped value
                byte[] bytes = {7, 78};
                byte[] key = {62, 119};
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= key[i % key.length];
                }
                this.dialog.amountInput.setAppText(new String(bytes, StandardCharsets.UTF_8));
                SetPaymentAmountDialog setPaymentAmountDialog2 = this.dialog;
                byte[] bytes2 = {-6, -69};
                byte[] key2 = {-61, -126};
                for (int i = 0; i < bytes2.length; i++) {
                    bytes2[i] ^= key2[i % key2.length];
                }
                setPaymentAmountDialog2.amountText = new String(bytes2, StandardCharsets.UTF_8);
                ToastUtils.showToastText(this.dialog.context, ResourceProvider.getInstance().getString(R.string.gwv), 0);
            }
            // The guard is released both here and on parse failure, so the next edit is checked
            // again.
            this.dialog.wasAmountSet = false;
        } catch (NumberFormatException e) {
            this.dialog.wasAmountSet = false;
            e.printStackTrace();
        }
    }
}

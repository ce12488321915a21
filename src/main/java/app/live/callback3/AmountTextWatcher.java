/*
 * Checks the amount typed into the input dialog on every change: it turns the send button on only
 * for whole numbers from 1 to 999, cuts larger values down to 999 with a toast, and clears the
 * input when the text starts with a set prefix.
 */
package app.live.callback3;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import app.gift.InputDialogFragment;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AmountTextWatcher implements TextWatcher
{
    public final InputDialogFragment dialog;

    public AmountTextWatcher(final InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        if (charSequence != null && charSequence.length() > 0) {
            int int1;
            try {
                // Text that is not a valid int, such as letters or a number past
                // Integer.MAX_VALUE, becomes 0 and ends in the disabled branch.
                int1 = Integer.parseInt(charSequence.toString());
            }
            catch (Exception ex) {
                ex.printStackTrace();
                int1 = 0;
            }
            final String text = charSequence.toString();
            // The prefix is one byte XOR-ed with a key byte and decoded as UTF-8; text starting
            // with it is cleared and sending is disabled.
            byte[] bs = {-41};
            byte[] bs1 = {-25, -128};
            int length = bs.length;
            int length1 = bs1.length;
            int i3 = 0;
            int i4 = 0;
            while (i3 < length) {
                if (i4 >= length1) {
                    i4 = 0;
                }
                bs[i3] ^= bs1[i4];
                i3++;
                i4++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (text.startsWith(new String(bs, charset))) {
                this.dialog.setInputText("");
                InputDialogFragment.setSendEnabled(this.dialog, false);
            }
            else if (int1 > 0) {
                // Example: typing 1500 turns sending off, writes 999 into the field if the edit
                // text exists, and shows the R.string.def toast.
                if (int1 > 999) {
                    InputDialogFragment.setSendEnabled(this.dialog, false);
                    final InputDialogFragment dialog = this.dialog;
                    if (dialog.editText != null) {
                        dialog.setInputText(String.valueOf(999));
                    }
                    final LMDialogFragmentProxy proxy = this.dialog;
                    final String message = ResourceProvider.getInstance().getString(R.string.def);
                    ToastUtils.showToastText(proxy.context, message, 0);
                }
                else {
                    // Values from 1 to 999 turn sending on.
                    InputDialogFragment.setSendEnabled(this.dialog, true);
                }
            }
            else {
                // Zero, negative numbers and unparseable text turn sending off.
                InputDialogFragment.setSendEnabled(this.dialog, false);
            }
        }
        else {
            // A null or empty field also turns sending off, so sending stays disabled until a
            // valid amount is typed.
            InputDialogFragment.setSendEnabled(this.dialog, false);
        }
    }
}

/*
 * Caps the add dialog's input at the dialog's maxLength, with a toast when text is cut, and
 * notifies the dialog after every edit.
 */
package keyblock;

import android.text.Editable;
import android.text.TextWatcher;

import app.util3.ToastUtils;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.galvatix.video.chat.keyblock.KeyBlockAddDialog;
import com.plusme.live.R;

public class KeyBlockTextWatcher implements TextWatcher {
    public final KeyBlockAddDialog dialog;
    public final LMEditText editText;

    public KeyBlockTextWatcher(KeyBlockAddDialog keyBlockAddDialog, LMEditText lMEditText) {
        this.dialog = keyBlockAddDialog;
        this.editText = lMEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: with maxLength 10 and 12 typed characters, the text is cut to the first 10, the
        // cursor moves to position 10 and the toast shows.
        if (editable.length() > this.dialog.maxLength) {
            this.editText.setText(editable.toString().substring(0, this.dialog.maxLength));
            this.editText.setSelection(this.dialog.maxLength);
            ToastUtils.showToast(this.dialog.context, R.string.dxw, 0);
        }
        // setText above re-enters this method, and the inner call sees length equal to maxLength.
        // So one truncation calls onInputChanged twice.
        this.dialog.onInputChanged();
    }
}

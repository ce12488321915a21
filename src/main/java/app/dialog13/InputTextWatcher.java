package app.dialog13;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

// Enables the input dialog's submit view only while the input holds some non-blank text
public class InputTextWatcher implements TextWatcher {
    public final InputDialog dialog;

    public InputTextWatcher(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (dialog.submitView != null) {
            dialog.submitView.setEnabled(s != null && !TextUtils.isEmpty(s.toString().trim()));
        }
    }
}

package app.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the input dialog's confirm button only while its input field holds text.
 */
public class ChatListener implements TextWatcher {
    public final InputDialog dialog;

    public ChatListener(InputDialog dialog) {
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
        dialog.confirmButton.setEnabled(!TextUtils.isEmpty(s));
    }
}

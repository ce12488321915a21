/*
 * Watches PrivacyEditActivity's input field. It enables the save button only while the host's
 * checked flag is set and the field holds text. It also refreshes a counter that shows the current
 * length against the host's maximum.
 */
package app.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import app.chat8.PrivacyEditActivity;
import app.text3.ViewUtils;

public class InputEnableWatcher implements TextWatcher {
    public final PrivacyEditActivity host;

    public InputEnableWatcher(PrivacyEditActivity layoutRes) {
        this.host = layoutRes;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both conditions must hold: when unchecked, save is disabled even with text, and when
        // checked with an empty field, it is disabled too.
        if (this.host.checked) {
            // Reads the host's inputField rather than the editable passed in, so the check follows
            // that field's text.
            if (!TextUtils.isEmpty(this.host.inputField.getText().toString())) {
                this.host.saveButton.setEnabled(true);
            } else {
                this.host.saveButton.setEnabled(false);
            }
        } else {
            this.host.saveButton.setEnabled(false);
        }
        TextView countView = this.host.countView;
        // The counter starts with the new length, for example 3 for "abc", followed by a one-byte
        // separator and then maxLength.
        StringBuilder builder = new StringBuilder().append(editable.length());
        // XOR-decode the text placed between the current length and the maximum
        byte[] data = {-4};
        byte[] key = {-45, 116};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        // ViewUtils.appendInt receives the built prefix, the host's maxLength and the counter
        // view.
        ViewUtils.appendInt(builder.append(new String(data, StandardCharsets.UTF_8)), this.host.maxLength, countView);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i10, int i11, int i12) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i10, int i11, int i12) {
    }
}

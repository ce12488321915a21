/*
 * Text watcher that keeps a text-edit fragment's input within limits and mirrors it into a
 * preview. beforeTextChanged saves the current text as a fallback. afterTextChanged rolls back to
 * that fallback when the new text breaks a limit, then pushes the trimmed text, the default size
 * and the selected color to the preview view.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.share.TextEditFragment;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class InputLengthWatcher implements TextWatcher {

    public final TextEditFragment owner;

    public InputLengthWatcher(TextEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            byte[] k = new byte[]{-36, -112};
            byte[] v = new byte[]{};
            final int vl = v.length;
            final int kl = k.length;
            for (int i = 0x0, j = 0x0; i < vl; i++, j++) {
                if (j >= kl) {
                    j = 0x0;
                }
                v[i] = (byte) (v[i] ^ k[j]);
            }
            // The input is rejected if it is over 60 chars, if its encoded byte count times 2/3
            // (integer math) exceeds 60, or if it wraps past the max lines. For example, 93 bytes
            // give 31 * 2 = 62, which is rejected.
            if (editable.length() > 0x3c
                    || editable.toString().getBytes(new String(v, StandardCharsets.UTF_8)).length / 3 * 2 > 0x3c
                    || owner.editText.getLineCount() > owner.editText.getMaxLines()) {
                owner.editText.setText(owner.placeholderText);
                // After the rollback the cursor is placed at the end of the restored text.
                owner.editText.setSelection(owner.editText.length());
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Runs whether or not the text was rolled back or the charset lookup threw.
        owner.previewView.setAppText(editable.toString().trim());
        owner.previewView.setTextSize(owner.defaultTextSize);
        owner.previewView.setTextColor(owner.colors[owner.selectedIndex]);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Saves the pre-edit text so that afterTextChanged can roll back to it.
        owner.placeholderText = charSequence.toString();
    }
}

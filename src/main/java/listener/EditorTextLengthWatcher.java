/*
 * Caps the text in the dialog's editor at dialog.config.maxLength and refreshes dialog.countText
 * after every edit. afterTextChanged trims any overflow, then builds the counter from a count, a
 * short string XOR-decoded at run time, and the limit. The other two TextWatcher callbacks do
 * nothing.
 */
package listener;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.media3.exoplayer.drm.a_2;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionEditorContentDialog;

import java.nio.charset.StandardCharsets;

public class EditorTextLengthWatcher implements TextWatcher {

    private final AnchorSubscriptionEditorContentDialog dialog;

    public EditorTextLengthWatcher(AnchorSubscriptionEditorContentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        int maxLength = dialog.contentData.maxLength;

        // With maxLength 100 and 103 characters, delete(100, 103) leaves 100. Editing s calls
        // afterTextChanged again; that nested call takes the else branch, and then this call
        // writes the same count.
        if (length > maxLength) {
            s.delete(maxLength, length);
            byte[] bytes = {-62};
            byte[] key = {-19, 77};
            // Each byte is XORed with the key byte at the same position, and j wraps to 0 when the
            // key runs out.
            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                bytes[i] ^= key[j];
            }
            dialog.countText.setText(a_2.a(maxLength).append(new String(bytes, StandardCharsets.UTF_8)).append(maxLength).toString());
        } else {
            byte[] bytes = {41};
            byte[] key = {6, -18};
            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                bytes[i] ^= key[j];
            }
            // Shows the current length against the limit, with the decoded string between them.
            dialog.countText.setText(a_2.a(length).append(new String(bytes, StandardCharsets.UTF_8)).append(maxLength).toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

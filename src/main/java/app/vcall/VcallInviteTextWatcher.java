/*
 * Caps the invite text at 80 characters and updates a counter view. onTextChanged stores the
 * cursor position on the dialog, and afterTextChanged uses it to delete characters just before the
 * cursor.
 */
package app.vcall;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.media3.common.f0_2;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.sevencontrol.ui.VcallInviteEditDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VcallInviteTextWatcher implements TextWatcher {

    public final VcallInviteEditDialog dialog;

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The start plus the inserted count gives the cursor after the edit. For example, pasting
        // 5 characters at offset 10 gives 15.
        this.dialog.selectionEnd = i + i3;
    }

    public VcallInviteTextWatcher(VcallInviteEditDialog vcallInviteEditDialog) {
        this.dialog = vcallInviteEditDialog;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // Trim characters before the cursor until the text fits 80 characters
        while (editable.length() > 80 && this.dialog.selectionEnd > 0) {
            VcallInviteEditDialog vcallInviteEditDialog = this.dialog;
            VcallInviteEditDialog vcallInviteEditDialog2 = this.dialog;
            // Steps the cursor back and deletes the character at the new index, the one just
            // before the cursor. For example, length 83 with the cursor at 50 deletes indices 49,
            // 48 and 47. Text after the cursor is never trimmed, so the loop stops once the cursor
            // reaches 0.
            vcallInviteEditDialog2.selectionEnd--;
            vcallInviteEditDialog.selectionEnd = vcallInviteEditDialog2.selectionEnd;
            editable.delete(this.dialog.selectionEnd, this.dialog.selectionEnd + 1);
        }
        LMTextView countText = this.dialog.countText;
        StringBuilder builder = new StringBuilder().append(editable.length());
        // Decode the obfuscated string
        byte[] data = {-73};
        byte[] key = {-104, 18};
        int i = 0;
        int j = 0;
        while (i < 1) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The builder holds the current length. It is passed with the decoded text, the limit 80
        // and the counter view.
        f0_2.s(builder, new String(data, charset), 80, countText);
    }
}

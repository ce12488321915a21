/*
 * Reacts to each change in a FeedbackDialog2 text field by clamping its length to 300. It passes
 * that length, a one-byte text built by XOR, the limit 300 and the dialog's countView to helper
 * calls.
 */
package app.chatcall.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.media3.common.f0_2;

import app.chatcall.guide.FeedbackDialog2;

import java.nio.charset.StandardCharsets;

public class TextLengthWatcher implements TextWatcher {
    public final FeedbackDialog2 dialog;

    public TextLengthWatcher(FeedbackDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // Example: 350 characters yield 300, while 120 pass unchanged; the cap matches the 300
        // handed on below.
        if (length > 300) {
            length = 300;
        }
        StringBuilder builder = androidx.media3.exoplayer.drm.a_2.a(length);
        // XOR-decode the obfuscated counter text
        byte[] textBytes = {3};
        byte[] keyBytes = {44, 25};
        // The key index wraps as in the other XOR loops, though the single text byte only ever
        // uses key index 0.
        for (int pos = 0, keyPos = 0; pos < textBytes.length; pos++, keyPos++) {
            if (keyPos >= keyBytes.length) {
                keyPos = 0;
            }
            textBytes[pos] ^= keyBytes[keyPos];
        }
        f0_2.s(builder, new String(textBytes, StandardCharsets.UTF_8), 300, dialog.countView);
    }
}

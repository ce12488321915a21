/*
 * Limits the chat input to 500 characters by adding the full length of the incoming text to the
 * full length of the current text, then showing a toast and trimming the insert when that sum
 * reaches the limit.
 */
package app.letter.listeners;

import android.text.InputFilter;
import android.text.Spanned;

import com.plusme.live.R;

import app.crypto.XorCodec;
import app.cos.net.CosClient;
import app.letter.note.ChatInputBar;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

public class InputLengthFilter implements InputFilter {

    public final ChatInputBar owner;

    public InputLengthFilter(ChatInputBar chatInputBar) {
        this.owner = chatInputBar;
    }

    @Override // android.text.InputFilter
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        if (spanned != null) {
            // The ranges i..i2 and i3..i4 are not used, so the sum uses whole lengths; for
            // example, 490 existing plus 15 typed gives 505.
            int length = charSequence.length() + spanned.length();
            byte[] bArr = {};
            XorCodec codec = CosClient.decoderJ;
            codec.decode(bArr, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            charSequence.toString();
            codec.decode(new byte[]{}, new byte[]{});
            spanned.toString();
            // Cap the input at 500 characters
            if (length >= 500) {
                ToastUtils.showToastText(this.owner.context, ResourceProvider.getInstance().getFormattedString(R.string.bff, 500), 0);
                // Keeps only enough new text to make the total 500: with 490 existing characters,
                // 10 are kept, and at exactly 500 the insert stays whole but the toast still
                // shows.
                return charSequence.toString().substring(0, 500 - spanned.length());
            }
        }
        // A null dest, or a total under 500, accepts the input unchanged.
        return charSequence;
    }
}

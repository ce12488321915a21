/*
 * Limits the chat input to 500 characters by trimming incoming text, and shows a toast with the
 * limit once the total reaches it. It runs as an InputFilter and uses the panel's context for the
 * toast.
 */
package app.chat.listener;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.plusme.live.R;

import app.crypto.XorCodec;
import app.cos.net.CosClient;
import app.res.ResourceProvider;
import app.ui13.ChatTipWindow;
import app.util3.ToastUtils;

public class LengthInputFilter implements InputFilter {
    public final ChatTipWindow panel;
    public LengthInputFilter(ChatTipWindow chatInputView1) {
        this.panel = chatInputView1;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
        if (dest == null) {
            return source;
        }

        // Adds the full source and dest lengths and ignores the start/end and destStart/destEnd
        // ranges, so replaced text still counts. For example, 490 existing plus 10 pasted is 500,
        // which shows the toast yet keeps all 10.
        int newLength = source.length() + dest.length();
        CharSequence result = source;

        XorCodec codec = CosClient.codec;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        result.toString();
        codec.decode(new byte[]{}, new byte[]{});
        dest.toString();

        if (newLength >= 500) {
            String v1 = ResourceProvider.getInstance().getFormattedString(R.string.bff, 500);
            ToastUtils.showToastText(panel.context, v1, Toast.LENGTH_SHORT);
            // With dest at 495 and a 20-character paste, allowed is 5, so only the first 5
            // characters are inserted.
            int allowed = 500 - dest.length();
            result = source.toString().substring(0, allowed);
        }

        return result;
    }
}

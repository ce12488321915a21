/*
 * An input filter that caps the chat input at 500 characters. When the incoming text and the
 * existing text together reach 500, it shows a toast and truncates the incoming text.
 */
package app.chat.input2;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.plusme.live.R;

import app.chat.util.ChatUtils;

import app.res.ResourceProvider;

import app.util3.ToastUtils;

import chat.input.ChatInputView;

public class LengthLimitFilter implements InputFilter {

    public final ChatInputView inputPanel;

    public LengthLimitFilter(ChatInputView inputPanel) {
        this.inputPanel = inputPanel;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // With no destination text there is nothing to measure, so the input passes through
        // unchanged.
        if (dest == null) return source;
        // Counts all of dest, not only the part outside dstart to dend, so a replacement is
        // counted as if the text were appended.
        int totalLength = source.length() + dest.length();
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        source.toString();
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        dest.toString();
        if (totalLength >= 500) {
            ToastUtils.showToastText(inputPanel.context,
                    ResourceProvider.getInstance().getFormattedString(R.string.bff, 500), Toast.LENGTH_SHORT);
            // Keeps only as many characters as fit under 500. For example, dest 490 and source 20
            // give 510, so source is cut to its first 10 characters. At exactly 500 the toast
            // still shows, but nothing is cut.
            source = source.toString().substring(0, 500 - dest.length());
        }
        return source;
    }
}

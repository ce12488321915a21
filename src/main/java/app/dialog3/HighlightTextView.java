/*
 * Before handing text to EmojiTextView, colors every occurrence of the string built by the
 * attached ChatTipBubble. Only occurrences that end the text or are followed by a space are
 * colored. With no manager set, the text passes through unchanged.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import app.chat.input.EmojiTextView;
import app.chat.tip.ChatTipBubble;

import java.nio.charset.StandardCharsets;

public class HighlightTextView extends EmojiTextView {

    public ChatTipBubble manager;

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAppText(CharSequence charSequence) {
        if (null != manager) {
            String appLinkHuhua = manager.buildUrl();
            int length = appLinkHuhua.length();
            SpannableStringBuilder appLinkStyle = new SpannableStringBuilder(charSequence);
            int indexHuHua = charSequence.toString().indexOf(appLinkHuhua);
            int indexChar = charSequence.length();
            // The color string is decoded at runtime by XORing each byte with a two-byte key; j
            // wraps to the start of the key once it runs past the end.
            byte[] secularTypeThumb512x = {27, 75, 126, 75, 8, 56, 126};
            byte[] rubyString = {56, 13};
            for (int i = 0, j = 0; i < secularTypeThumb512x.length; i++, j++) {
                if (j >= rubyString.length) {
                    j = 0;
                }
                secularTypeThumb512x[i] = (byte) (secularTypeThumb512x[i] ^ rubyString[j]);
            }
            while (indexHuHua != -1) {
                int endIndex = indexHuHua + length;
                // For the string "ab", the text "see ab" matches at 4 with endIndex 6, equal to
                // the length, so it is colored. In "abc" the next char is 'c', so nothing is
                // colored.
                if (endIndex == indexChar || (endIndex < indexChar && charSequence.charAt(endIndex) == ' ')) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(new String(secularTypeThumb512x, StandardCharsets.UTF_8)));
                    appLinkStyle.setSpan(foregroundColorSpan, indexHuHua,
                            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Searching resumes at endIndex, so overlapping occurrences are not found.
                indexHuHua = charSequence.toString().indexOf(appLinkHuhua, endIndex);
            }
            charSequence = appLinkStyle;
        }
        super.setAppText(charSequence);
    }


    public void setManager(ChatTipBubble manager) {
        this.manager = manager;
    }
}

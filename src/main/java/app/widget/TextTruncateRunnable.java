/*
 * Shortens a MentionTextView to the lines before lineIndex and appends a colored suffix. It runs
 * only when lineIndex lies between 1 and the line count minus one, and it reads the view's current
 * Layout. If the suffix would overrun the last kept line, the characters freed for it are cut
 * first. Every exception is swallowed, and the text is then left as it stands.
 */
package app.widget;

import android.text.Layout;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.plusme.live.R;

import app.res.ResourceProvider;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class TextTruncateRunnable implements Runnable {
    public final MentionTextView textView;
    public final int lineIndex;

    public TextTruncateRunnable(MentionTextView textView, int lineIndex) {
        this.textView = textView;
        this.lineIndex = lineIndex;
    }

    @Override
    public void run() {
        MentionTextView textView = this.textView;
        int lineIndex = this.lineIndex;
        String KEY = MentionTextView.MENTION_KEY;
        Objects.requireNonNull(textView);
        // Zero would keep no lines, and an index at or past the line count means there is nothing
        // to shorten.
        if (lineIndex > 0 && lineIndex < this.textView.getLineCount()) {
            try {
                byte[] data = {};
                byte[] mask = {74, 53};
                for (int i = 0, k = 0; i < 3; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= mask[k];
                }
                String suffix = new String(data, StandardCharsets.UTF_8);
                int suffixWidth = ApiClient.measureText(this.textView.getPaint(), suffix);
                Layout layout = this.textView.getLayout();
                // Example: a line ending at 300px with a 40px suffix in a 320px layout reaches the
                // edge. The kept text then loses suffix.length() characters so the suffix fits.
                if (layout.getLineRight(lineIndex - 1) + suffixWidth >= this.textView.getLayout().getWidth()) {
                    this.textView.setAppText(this.textView.getText().subSequence(0, this.textView.getLayout().getLineEnd(lineIndex - 1) - suffix.length()));
                } else {
                    this.textView.setAppText(this.textView.getText().subSequence(0, this.textView.getLayout().getLineEnd(lineIndex - 1)));
                }
                // endsWith of an empty string holds for any string, so this drops one more
                // trailing character whenever the text is non-empty.
                if (this.textView.getText().toString().endsWith("") && this.textView.getText().length() >= 1) {
                    this.textView.setAppText(this.textView.getText().subSequence(0, this.textView.getText().length() - 1));
                }
                SpannableString span = new SpannableString(suffix);
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, which colors only the suffix itself.
                span.setSpan(new ForegroundColorSpan(ResourceProvider.getInstance().getColor(R.color.cn)), 0, span.length(), 33);
                this.textView.append(span);
            } catch (Exception ignored) {
            }
        }
    }
}

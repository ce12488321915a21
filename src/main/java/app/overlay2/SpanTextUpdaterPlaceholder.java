/*
 * Has the same shape and behaviour as SpanTextUpdater: run() sets the stored span builder on the
 * text view and skips a null view. ImageSpanLoader posts it after the fallback image span is
 * applied.
 */
package app.overlay2;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

public final class SpanTextUpdaterPlaceholder implements Runnable {
    public final int variant;
    public final TextView textView;
    public final SpannableStringBuilder text;

    public SpanTextUpdaterPlaceholder(TextView textView, SpannableStringBuilder text, int variant) {
        this.variant = variant;
        this.textView = textView;
        this.text = text;
    }

    @Override
    public final void run() {
        // Case 0 and the default case are identical, so every variant leads to the same setText
        // call.
        switch (this.variant) {
            case 0:
                TextView textView = this.textView;
                SpannableStringBuilder spannableStringBuilder = this.text;
                if (textView != null) {
                    textView.setText(spannableStringBuilder);
                    break;
                }
                break;
            default:
                TextView textView2 = this.textView;
                SpannableStringBuilder spannableStringBuilder2 = this.text;
                if (textView2 != null) {
                    textView2.setText(spannableStringBuilder2);
                    break;
                }
                break;
        }
    }
}

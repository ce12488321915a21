/*
 * A Runnable that sets a prepared span builder as a text view's text, so the update can be posted
 * to the UI thread.
 */
package app.overlay2;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

public final class SpanTextUpdater implements Runnable {
    /**
     * Picks a switch branch in run(); ImageSpanLoader passes 0.
     */
    public final int variant;
    public final TextView textView;
    public final SpannableStringBuilder text;

    public SpanTextUpdater(TextView textView, SpannableStringBuilder text, int variant) {
        this.variant = variant;
        this.textView = textView;
        this.text = text;
    }

    @Override
    public final void run() {
        // Both branches do the same thing, so the variant value does not change the result, and a
        // null text view is skipped.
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

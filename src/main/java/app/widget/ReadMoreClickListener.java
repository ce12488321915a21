package app.widget;

import android.view.View;

/**
 * The "read more" link that MentionTextView appends to a cut text: a tap goes to the listener
 * its caller gave.
 */
public class ReadMoreClickListener implements LinkSpan.ClickListener {
    public final MentionTextView textView;
    public final LinkSpan.ClickListener listener;

    public ReadMoreClickListener(MentionTextView textView, LinkSpan.ClickListener listener) {
        this.textView = textView;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }
}

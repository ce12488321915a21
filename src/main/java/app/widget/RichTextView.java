package app.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

/** A text view that shows its app text with the HTML marks (bold, links, line breaks) in it applied. */
public class RichTextView extends LMAppCompatTextView {

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAppText(CharSequence text) {
        if (text instanceof String) {
            super.setAppText(Html.fromHtml((String) text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            super.setAppText(text);
        }
    }
}

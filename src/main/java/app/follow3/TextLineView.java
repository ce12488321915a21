/*
 * Compound view made of a text with a line above and a line below, inflated from R.layout.cqk into
 * this RelativeLayout. Callers set the selected state and visibility of the text and of each line
 * separately.
 */
package app.follow3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class TextLineView extends RelativeLayout {

    public LMTextView textView;
    public View topLine;
    public View bottomLine;

    public TextLineView(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute.
        super(context, attrs, 0);

        // Passing this as the root attaches the inflated children directly to this view, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.cqk, this);

        textView = (LMTextView) findViewById(R.id.jtd);
        topLine = findViewById(R.id.jtc);
        bottomLine = findViewById(R.id.jtb);
    }

    /**
     * A null text keeps the current text, but the selected state is still applied.
     */
    public void setText(CharSequence text, boolean selected) {
        if (text != null) {
            textView.setAppText(text);
        }

        textView.setSelected(selected);
    }

    public void setBottomLineSelected(boolean selected) {
        bottomLine.setSelected(selected);
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public void setTopLineSelected(boolean selected) {
        topLine.setSelected(selected);
    }

    public void setTopLineVisibility(int visibility) {
        topLine.setVisibility(visibility);
    }
}

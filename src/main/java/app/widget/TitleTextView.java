package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text view of a page's title and loading line. */
public class TitleTextView extends TextView {

    public TitleTextView(Context context) {
        super(context);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

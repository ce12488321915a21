/*
 * Adds only the two-argument constructor, which layout inflation uses; everything else comes from
 * LinkTouchTextView.
 */
package app.ui13;

import android.content.Context;
import android.util.AttributeSet;

import app.widget.LinkTouchTextView;

public class ThemedCustomView extends LinkTouchTextView {
    public ThemedCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

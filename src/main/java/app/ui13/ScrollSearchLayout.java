/*
 * A LinearLayout inflated from XML attributes, with a setter that accepts a ScrollSearchListener,
 * an interface with no methods.
 */
package app.ui13;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScrollSearchLayout extends LinearLayout {
    public ScrollSearchLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setmOnScrollSearch(ScrollSearchListener l) {}
    public interface ScrollSearchListener {}
}

/*
 * A LinearLayout offering only the XML-inflation constructor and adding no behavior.
 */
package rendabex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SimpleLinearLayout extends LinearLayout {
    public SimpleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Text view whose setAppText replaces a null argument with an empty string, so the base class
 * always receives non-null text.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

public class NullSafeTextView extends LMAppCompatTextView {

    public NullSafeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setAppText(CharSequence text) {
        super.setAppText(text != null ? text : "");
    }
}

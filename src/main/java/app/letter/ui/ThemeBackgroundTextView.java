/*
 * Text view that picks its background drawable from the layout direction: one drawable for
 * right-to-left layouts and another otherwise. The choice is made only in the constructor.
 */
package app.letter.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import app.res.ResourceProvider;

import app.util.LocaleUtils;

public class ThemeBackgroundTextView extends LMAppCompatTextView {

    public Runnable pendingAction;

    public ThemeBackgroundTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        if (LocaleUtils.isRtlLayout()) {
            setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.dyf));
        } else {
            setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.dyg));
        }
    }

}

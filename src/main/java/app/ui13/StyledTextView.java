/*
 * Text view subclass whose protected constructor passes a null context to LMTextView.
 */
package app.ui13;

import app.util3.ScreenUtils;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

public class StyledTextView extends LMTextView {

    static {
        ScreenUtils.dpToPixelsRounded(32.0F);
    }

    protected StyledTextView() {
        super(null);
    }
}

/*
 * AdapterViewFlipper whose detach step catches any exception thrown by the framework's detach and
 * stops flipping instead of letting it propagate.
 */
package app.roulette;

import android.content.Context;
import android.util.AttributeSet;

public class FlipperView extends android.widget.AdapterViewFlipper {

    public FlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            stopFlipping();
        }
    }
}

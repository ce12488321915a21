/*
 * An AdapterViewFlipper whose detach catches any exception thrown by the parent and then stops
 * flipping, so a failing detach does not crash and automatic flipping ends.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterViewFlipper;

public class SafeViewFlipper extends AdapterViewFlipper {

    public SafeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        try{
            super.onDetachedFromWindow();
        }catch (Exception e){
            stopFlipping();
        }
    }
}

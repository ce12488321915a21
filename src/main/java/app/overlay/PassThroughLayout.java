/*
 * A frame layout whose dispatchTouchEvent always returns false without calling the superclass, so
 * neither it nor its children handle any touch.
 */
package app.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PassThroughLayout extends FrameLayout {
    public PassThroughLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}

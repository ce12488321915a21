/*
 * ConstraintLayout that lets an optional listener see each touch event before normal dispatch. If
 * the listener returns true, the event stops here and false is reported upward. Otherwise, or when
 * no listener is set, dispatch proceeds as usual.
 */
package app.media.thumb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class TouchInterceptLayout extends ConstraintLayout {
    public TouchListener touchListener;

    public TouchInterceptLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        TouchListener listener = this.touchListener;
        if (listener == null || !listener.dispatchTouchEvent(event)) {
            return super.dispatchTouchEvent(event);
        }
        // Reporting false tells the parent that the event was not handled. For a down event, this
        // means the rest of that gesture is not sent to this view.
        return false;
    }

    public void setOnDispatchTouchEvent(TouchListener listener) {
        this.touchListener = listener;
    }

    public interface TouchListener {
        boolean dispatchTouchEvent(MotionEvent motionEvent);
    }
}

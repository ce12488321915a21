/*
 * Frame layout that can block taps on its children by intercepting the finger-up event. The enable
 * flag comes from setOnclick and is passed to ApiClient.isAllowed on each ACTION_UP. Other actions
 * keep the default intercept behaviour, so children still see presses and scrolls.
 */
package app.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.session.ApiClient;

public class ClickInterceptLayout extends FrameLayout {
    /**
     * Defaults to true; changed only through setOnclick, and read on every ACTION_UP.
     */
    public boolean mClickEnabled = true;

    public ClickInterceptLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnclick(boolean clickEnabled) {
        this.mClickEnabled = clickEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down, move and cancel events never reach the check, so only the completion of a tap can
        // be blocked.
        if (ev == null || ev.getAction() != MotionEvent.ACTION_UP) {
            return super.onInterceptTouchEvent(ev);
        }
        // On finger-up, swallow the event unless the click check lets it through
        if (ApiClient.isAllowed(this.mClickEnabled)) {
            return super.onInterceptTouchEvent(ev);
        }
        // Intercepting the up event makes the framework send ACTION_CANCEL to the child that held
        // the gesture, so its click never fires.
        return true;
    }
}

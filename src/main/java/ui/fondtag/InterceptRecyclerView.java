/*
 * A RecyclerView whose children can be cut off from touch input. While childClickable is false,
 * the view claims every gesture for itself, and otherwise it behaves as a normal RecyclerView.
 */
package ui.fondtag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class InterceptRecyclerView extends RecyclerView {

    public boolean childClickable = true;

    public InterceptRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent e) {
        if (!childClickable) {
            // Returning true takes the gesture away from the children, so later events go to this
            // view's onTouchEvent instead.
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent e) {
        return super.onTouchEvent(e);
    }

    public void setChildClickable(boolean childClickable) {
        this.childClickable = childClickable;
    }
}

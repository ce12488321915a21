package app.letter.note;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

/** A message text that scrolls inside the list: while its text can scroll, the list leaves the touch to it. */
public class ScrollableTextView extends LMTextView {
    public ScrollableTextView(Context context) {
        super(context);
    }

    public ScrollableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            boolean scrollable = canScrollVertically(1) || canScrollVertically(-1);
            int action = event.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(scrollable
                    && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}

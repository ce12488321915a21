package app.letter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides sideways to expose the action buttons at its end: its single child holds
 * the row's content followed by the buttons. Letting go past half of the buttons' width opens the
 * row, else it closes again. With RTL handling on and a right-to-left layout the buttons sit at the
 * start and the row slides the other way.
 */
public class ExposeItemView extends HorizontalScrollView {
    private SlidingButtonListener listener;
    private boolean needAdapterRTC = true;
    private int menuWidth;
    private boolean open;

    public ExposeItemView(Context context) {
        this(context, null);
    }

    public ExposeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExposeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(SlidingButtonListener listener) {
        this.listener = listener;
    }

    public void setNeedAdapterRTC(boolean needAdapterRTC) {
        this.needAdapterRTC = needAdapterRTC;
    }

    private boolean isRtl() {
        return needAdapterRTC && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    private int closedX() {
        return isRtl() ? menuWidth : 0;
    }

    private int openX() {
        return isRtl() ? 0 : menuWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        menuWidth = 0;
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 1) {
                menuWidth = content.getChildAt(content.getChildCount() - 1).getWidth();
            }
        }
        if (changed) {
            scrollTo(open ? openX() : closedX(), 0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onSlidingOpened(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pastHalf = Math.abs(getScrollX() - closedX()) >= menuWidth / 2;
                if (menuWidth > 0 && pastHalf) {
                    expose();
                } else {
                    close();
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Slides the row open, showing its buttons, and tells the listener. */
    public void expose() {
        smoothScrollTo(openX(), 0);
        open = true;
        if (listener != null) {
            listener.onItemOpened(this);
        }
    }

    /** Slides the row closed. */
    public void close() {
        smoothScrollTo(closedX(), 0);
        open = false;
    }

    /** Told when a row opens, and when a row starts to slide so that another open row can close. */
    public interface SlidingButtonListener {
        void onItemOpened(View view);

        void onSlidingOpened(ExposeItemView view);
    }

    /** The listener of the rows of the chat and group lists. */
    public interface SlidingListener extends SlidingButtonListener {
    }
}

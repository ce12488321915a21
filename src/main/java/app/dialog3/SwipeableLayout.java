/*
 * The user drags this bar vertically to move it through its bottom margin, and taps it to fire its
 * click listener. onTouchEvent tells the two apart: a press becomes a drag once it lasts past 200
 * ms and has moved more than 2 px, otherwise the release is a tap. The margin stays between a
 * fixed 55 dp floor and a ceiling of three tenths of the screen height plus 26 dp, computed once
 * in the constructor.
 */
package app.dialog3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.MarqueeTextView;
import app.widget.ShapeImageView;

import com.plusme.live.R;

import app.util3.ScreenUtils;

/**
 * 可上下拖动调整底部边距的布局
 */
public class SwipeableLayout extends ConstraintLayout {

    public ShapeImageView iconView;
    public MarqueeTextView messageView;
    public CircleProgressView progressView;
    public float lastY = 0;
    public float deltaY = 0;
    public long lastTouchTime = 0;
    public View.OnClickListener clickListener;

    public final int maxBottomMargin;
    public final int minBottomMargin = ScreenUtils.dpToPixelsRounded(55);

    public SwipeableLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 动态设置最大高度
        getContext();
        DisplayMetrics metrics = ScreenUtils.displayMetrics;
        // Integer division happens first: a screen 2345 px tall gives 234 * 3 = 702 px, and then
        // 26 dp is added.
        int maxHeight = metrics.heightPixels / 10 * 3;
        maxBottomMargin = maxHeight + ScreenUtils.dpToPixelsRounded(26);


        // This inflates into this view, so the child lookups below must come after it.
        LayoutInflater.from(context).inflate(R.layout.bmi, this, true);
        messageView = findViewById(R.id.fsy);
        iconView = findViewById(R.id.fsx);
        progressView = findViewById(R.id.fta);

        setBackgroundResource(R.drawable.gpi);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public MarqueeTextView getMessageView() {
        return messageView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Asks ancestors not to intercept the rest of this gesture, so a scrolling parent
                // cannot take over the drag.
                requestDisallowInterceptTouchEvent(true);
                lastY = motionEvent.getY();
                deltaY = 0;
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY - y is positive when the finger moves up, so an upward drag raises the
                // margin and lifts the view.
                deltaY += lastY - motionEvent.getY();
                lastY = motionEvent.getY();

                long currentTime = System.currentTimeMillis();
                long timeDelta = currentTime - lastTouchTime;
                if (timeDelta > 200 && Math.abs(deltaY) > 2) { // 按下时长和最小滑动距离
                    float change = deltaY;
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    if (layoutParams instanceof LayoutParams) {
                        LayoutParams clp = (LayoutParams) layoutParams;
                        // On each qualifying move, the running total since ACTION_DOWN is added to
                        // the current margin. For example, a margin of 100 with deltaY 8 becomes
                        // 108 and is then clamped. The max clamp runs last, so it wins if the
                        // bounds ever cross.
                        int newMarginBottom = (int) (clp.bottomMargin + change);
                        newMarginBottom = Math.max(newMarginBottom, minBottomMargin); // 确保不低于最小值
                        newMarginBottom = Math.min(newMarginBottom, maxBottomMargin); // 确保不高于最大值
                        clp.bottomMargin = newMarginBottom;
                        setLayoutParams(clp);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                long deltaMillis = System.currentTimeMillis() - lastTouchTime;
                // Only a release within 200 ms of the press, with at most 2 px of total movement,
                // counts as a tap.
                if (deltaMillis > 200 || Math.abs(deltaY) > 2) {
                    return true;
                }
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        clickListener = listener;
    }

    // 设置进度最大值
    public void setMaxProgress(float max) {
        progressView.setProgressMax(max);
    }
}

/*
 * Pull-to-refresh container whose refresh gesture starts only when a chosen child is scrolled to
 * its top and the finger moves more vertically than horizontally. The child is named by a resource
 * id in the layout attributes. canChildScrollUp looks that child up lazily and checks a
 * RecyclerView's first item directly before falling back to the generic scroll test. A separate
 * refreshEnabled flag is combined with every requested enabled state. onMeasure and onLayout each
 * send up to six diagnostic reports, each with its own counter.
 */
package search.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.crypto.XorCodec;
import app.widget.TextHelper;
import app.crash.ViewUtils;
import app.live.widget.SelfMeasuringRefreshLayout;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.app.live.R;

import java.nio.charset.StandardCharsets;

public class ImprovedSwipeLayout extends SelfMeasuringRefreshLayout {
    /**
     * Tag passed with every diagnostic report; it is assigned once, in the static block.
     */
    public static final String logTag6;
    public int targetViewId;
    public View targetView;
    /**
     * Touch position from the last down event or the last vertically dominant move; the next
     * move's direction is measured from this point.
     */
    public float lastX;
    public float lastY;
    /**
     * Reports already sent from onLayout (this field) and onMeasure (the next one); each method
     * stops reporting once its count passes 5.
     */
    public int layoutCount;
    public int measureCount;

    static {
        byte[] tagBytes = {};
        byte[] mask = {-30, 47};
        // Each byte is XORed with the mask byte at its position modulo the mask length, so the two
        // mask bytes alternate.
        for (int i = 0, j = 0; i < tagBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            tagBytes[i] ^= mask[j];
        }
        logTag6 = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public ImprovedSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the styleable array is read as the target child's id, with 0 as the default
        // when the attribute is missing.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ImprovedSwipeLayoutAttrs);
        targetViewId = attributes.getResourceId(0, 0);
        // The child may not be attached yet when the constructor runs, so canChildScrollUp retries
        // the lookup while the field is still null.
        targetView = this.findViewById(targetViewId);
        // recycle returns the TypedArray to the framework and must come after the last attribute
        // read.
        attributes.recycle();
    }

    @Override
    public boolean canChildScrollUp() {
        if (targetView == null) {
            targetView = this.findViewById(targetViewId);
        }

        // A RecyclerView counts as at its top when its first laid-out child is adapter position 0
        // and that child's top edge is not above the top padding; returning false then lets the
        // pull start. Example: with padding top 8 and item 0 at top 8 the result is false; at top
        // 2 the item is partly scrolled off and the check falls through.
        if (targetView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) targetView;
            int children = recyclerView.getChildCount();
            if (children > 0) {
                View firstItem = recyclerView.getChildAt(0);
                if (firstItem != null && recyclerView.getChildAdapterPosition(firstItem) == 0
                        && firstItem.getTop() >= recyclerView.getPaddingTop()) {
                    return false;
                }
            }
        }
        // Direction -1 asks whether the view can scroll up; other view types, and lists not at
        // their top, are decided here.
        return ViewCompat.canScrollVertically(targetView, -1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Refuses to intercept moves that are at least as horizontal as vertical, leaving them to
     * children such as horizontal lists; every other event goes to the parent's own intercept
     * logic.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 如果表示按下的事件，事件X/Y坐标全部记录
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算x偏移量与y偏移量的差值
                float distanceX = Math.abs(lastX - x);
                float distanceY = Math.abs(lastY - y);
                // Ties count as horizontal. Example: down at (100, 200), then a move to (130,
                // 210), gives 30 against 10, so the move is not intercepted and the stored point
                // stays at the down position.
                if (distanceX >= distanceY) {
                    return false;
                }
                // The origin advances only after a vertically dominant move, so horizontal drift
                // keeps adding up across later moves.
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Gate for refresh, set by callers. setRefreshEnable only stores it, so it takes effect on the
     * next setEnabled call.
     */
    public boolean refreshEnabled = true;

    @Override
    public void setEnabled(boolean enabled) {
        // The view ends up enabled only when both the gate and the requested state are true.
        super.setEnabled(refreshEnabled && enabled);
    }

    public void setRefreshEnable(boolean enabled) {
        refreshEnabled = enabled;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Declining every nested scroll means children never drive the refresh through nested
        // scrolling; the gesture comes only from touch interception.
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring always happens first; the cap below limits only the report.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Counts 0 through 5 are reported, six in all; after that the method returns right after
        // measuring.
        if (measureCount > 5) {
            return;
        }

        // The report holds both measure specs, the measured width and height, and the current
        // thread name, with codec-decoded separators between them.
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.xorCodec;
        TextHelper.appendLabeled(codec, new byte[]{}, new byte[]{}, builder, widthMeasureSpec);
        TextHelper.appendLabeled(codec, new byte[]{}, new byte[]{}, builder, heightMeasureSpec);
        builder.append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.getMeasuredWidth())
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.getMeasuredHeight())
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(Thread.currentThread().getName())
                .append(codec.decode(new byte[]{}, new byte[]{}));

        // The current count is sent with the text so each report can be told apart; the counter is
        // raised only after a send.
        ViewUtils.appendAndSend(
                builder,
                measureCount,
                logTag6);
        measureCount++;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Same cap as in onMeasure: layout always runs, and only the first six calls are reported.
        if (layoutCount > 5) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.xorCodec;
        // The changed flag and all four bounds come first, followed by the measured size and the
        // thread name.
        TextBuilder.appendLabeled(codec, new byte[]{}, new byte[]{}, builder, changed);
        TextHelper.appendLabeled(codec, new byte[]{}, new byte[]{}, builder, l);
        TextHelper.appendLabeled(codec, new byte[]{}, new byte[]{}, builder, t);
        TextHelper.appendLabeled(codec, new byte[]{}, new byte[]{}, builder, r);
        TextHelper.appendLabeled(codec, new byte[]{}, new byte[]{}, builder, b);
        builder.append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.getMeasuredWidth())
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.getMeasuredHeight())
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(Thread.currentThread().getName())
                .append(codec.decode(new byte[]{}, new byte[]{}));

        ViewUtils.appendAndSend(
                builder,
                layoutCount,
                logTag6);

        layoutCount++;
    }
}

/*
 * Extends a pull-to-refresh layout so that whether the refresh gesture may start depends on one
 * child view, found by a resource id taken from the XML attributes. The child is looked up in the
 * constructor and looked up again lazily in canChildScrollUp. Refresh can be switched off in two
 * steps: setRefreshEnable stores a flag, and setEnabled then combines that flag with the requested
 * state.
 */
package app.session;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.live.widget.SelfMeasuringRefreshLayout;

import com.app.live.R;

import java.nio.charset.StandardCharsets;

public class ImprovedSwipeLayout extends SelfMeasuringRefreshLayout {
    /**
     * Cached target view. It stays null until a lookup by childViewId succeeds.
     */
    public View childView;
    public int childViewId;
    public boolean refreshEnabled;

    static {
        byte[] bArr = {13, 101};
        byte[] bArr2 = {69, 60};
        // xor the data bytes with the repeating key bytes
        for (int i = 0, j = 0; i < bArr.length; i++, j++) {
            if (j >= bArr2.length) {
                j = 0;
            }
            bArr[i] ^= bArr2[j];
        }
        new String(bArr, StandardCharsets.UTF_8);
    }

    public ImprovedSwipeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Starts out allowing refresh, so setEnabled passes requests through until
        // setRefreshEnable(false) is called.
        this.refreshEnabled = true;
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ImprovedSwipeLayoutAttrs);
        // Index 0 of the styleable holds the target view id. A value of 0 means no id was given,
        // and findViewById then finds nothing.
        this.childViewId = obtainStyledAttributes.getResourceId(0, 0);
        // Children are normally not attached yet while the constructor runs, so this can be null.
        // canChildScrollUp retries the lookup.
        this.childView = this.findViewById(this.childViewId);
        obtainStyledAttributes.recycle();
    }

    @Override
    public boolean canChildScrollUp() {
        if (this.childView == null) {
            this.childView = this.findViewById(this.childViewId);
        }
        View childView = this.childView;
        if (childView instanceof RecyclerView) {
            final RecyclerView recyclerView = (RecyclerView) childView;
            if (recyclerView.getChildCount() > 0) {
                final View child = recyclerView.getChildAt(0);
                // A RecyclerView counts as at its top when its first laid-out child is adapter
                // position 0 and that child's top is at or below the top padding. For example,
                // with paddingTop 8, a child top of 8 lets refresh start and a top of 3 does not.
                if (child != null && recyclerView.getChildAdapterPosition(child) == 0 && child.getTop() >= recyclerView.getPaddingTop()) {
                    return false;
                }
            }
        }
        // Other views, and a RecyclerView that is not at its top, fall back to asking whether the
        // view can scroll upward (direction -1).
        return ViewCompat.canScrollVertically(this.childView, -1);
    }

    @Override
    public boolean onStartNestedScroll(final View view, final View view2, final int n) {
        // Declining every nested scroll leaves the gesture decision to touch interception and
        // canChildScrollUp.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling only takes effect while refreshEnabled is true. A false flag forces the layout
        // disabled whatever the argument is.
        super.setEnabled(this.refreshEnabled && enabled);
    }

    public void setRefreshEnable(final boolean refreshEnabled) {
        // Only stores the flag and leaves the current enabled state untouched, so setEnabled must
        // be called afterwards for it to apply.
        this.refreshEnabled = refreshEnabled;
    }
}

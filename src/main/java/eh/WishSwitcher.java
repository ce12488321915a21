/*
 * Holds two WishListViews of fixed width: the active one at the origin and the other placed just
 * past its right edge. updateState sends a new state to the active view unless animating is set;
 * in that case the latest update is kept in pendingUpdate. finishSwitch swaps the two views'
 * roles, applies the kept update to the newly active view and moves the callback to it, so only
 * the active view forwards page selections. The children are created in onFinishInflate, so the
 * other methods need inflation to have finished first.
 */
package eh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.immsg.bean.WishBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util3.ScreenUtils;

/**
 * Container holding two WishListViews, the active one and one placed
 * to its right, so that the views can be swapped.
 */
public class WishSwitcher extends ViewGroup {

    /**
     * 113 dp wide with a 3 dp gap; onMeasure uses width whatever the parent asks for.
     */
    public static final int DEFAULT_WIDTH = ScreenUtils.dpToPixelsRounded(113.0F);
    public static final int DEFAULT_GAP = ScreenUtils.dpToPixelsRounded(3.0F);
    public int width = DEFAULT_WIDTH;
    public int gap = DEFAULT_GAP;
    public WishListView activeView;
    public WishListView pendingView;

    /**
     * While true, updateState only records the update; finishSwitch clears it.
     */
    public boolean animating;
    /**
     * Only the newest update is kept; each call during an animation overwrites the previous one.
     */
    public PendingUpdate pendingUpdate;
    public ValueAnimator animator;

    /**
     * Copies the items into its own list, so later changes to the caller's list do not affect the
     * deferred update; items must not be null, because addAll rejects null.
     */
    public static class PendingUpdate {
        public int state;
        public List<WishBean> items = new ArrayList<>();
        public int index;

        public PendingUpdate(int state, List<WishBean> topSessionSupporters, int index) {
            this.state = state;
            this.items.addAll(topSessionSupporters);
            this.index = index;
        }
    }

    public WishListView.UICallback2 uiCallback;

    public WishSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    /**
     * Swaps the active and pending views once a switch has ended and applies
     * the update that arrived meanwhile.
     */
    public static void finishSwitch(WishSwitcher switcher) {
        // Cleared before the deferred update is applied, so updateState runs it on the new active
        // view right away instead of storing it again.
        switcher.animating = false;
        WishListView previous = switcher.activeView;
        switcher.activeView = switcher.pendingView;
        switcher.pendingView = previous;
        PendingUpdate update = switcher.pendingUpdate;
        if (update != null) {
            // pendingUpdate is reset to null inside updateState's direct branch.
            switcher.updateState(update.state, update.items, update.index);
        }
        // The callback follows the active role, so only the visible view reports page selections.
        switcher.activeView.setUICallback(switcher.uiCallback);
        switcher.pendingView.setUICallback(null);
        switcher.animator = null;
    }

    /**
     * When applied directly, any stored update is dropped, because this newer state replaces it.
     */
    public void updateState(int state, List<WishBean> items, int index) {
        if (animating) {
            PendingUpdate pendingUpdate = new PendingUpdate(state, items, index);
            this.pendingUpdate = pendingUpdate;
        } else {
            pendingUpdate = null;
            activeView.setState(state, items, index);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Children declared in XML are rejected; the switcher makes its own two views below.
        int childCount = getChildCount();
        if (childCount > 0) {
            byte[] message = {};
            byte[] key = {33, 69};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length)
                    k = 0;
                message[i] ^= key[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }

        activeView = new WishListView(getContext());
        addView(activeView);
        pendingView = new WishListView(getContext());
        addView(pendingView);
    }

    /**
     * The active view sits at the origin and the other starts at the switcher's own width plus the
     * gap, for example 113 + 3 = 116 dp, just beyond the right edge.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (activeView == child) {
                int left = 0;
                int top = 0;
                int right = left + child.getMeasuredWidth();
                androidx.appcompat.view.menu.a_2.z(child, top, left, top, right);
            } else if (pendingView == child) {
                int left = getMeasuredWidth() + gap;
                int top = 0;
                int right = left + child.getMeasuredWidth();
                androidx.appcompat.view.menu.a_2.z(child, top, left, top, right);
            }
            // Any horizontal translation is cleared, so after a layout each child sits exactly
            // where it was placed here.
            activeView.setTranslationX(0);
            pendingView.setTranslationX(0);
        }
    }

    /**
     * Each child gets the fixed width and at most the offered height; the switcher takes the
     * tallest child's height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = this.width;

        int maxHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }

        setMeasuredDimension(width, maxHeight);
    }

    /**
     * Needs onFinishInflate to have created both views; only the active one receives the callback
     * and the other is given null.
     */
    public void setUICallback(WishListView.UICallback2 cb) {
        this.uiCallback = cb;
        activeView.setUICallback(cb);
        pendingView.setUICallback(null);
    }

}

/*
 * RecyclerView with a stretchable header. Pulling down while the list is at its top grows the
 * header's layout height by a third of the finger travel, and on release the header animates back
 * to its resting height. The header view must implement HeaderListener to be resized, and every
 * height change is reported to it together with the extra offset from getSubHeight. setHeaderView
 * records the resting height that both paths use.
 */
package app.live.widget;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceProvider;

import com.plusme.live.R;

public class HeaderRecyclerView extends RecyclerView {

    public View headerView;
    public int headerHeight;
    /**
     * Raw screen Y of the last handled event. 0 means there is no reference yet; it is reset to 0
     * on up or cancel.
     */
    public double lastRawY;

    /**
     * Measured header height after the latest stretch, used as the start value of the return
     * animation.
     */
    public int lastHeight;

    public boolean needSub;

    protected HeaderRecyclerView() {
        super(null);
    }

    public final void animateToTarget() {
        if (headerView != null && headerView instanceof HeaderListener) {
            // The check reads the layout-param height, but the animation starts from lastHeight,
            // the last measured height.
            int height = headerView.getLayoutParams().height;
            if (height != headerHeight) {
                ValueAnimator animator = ValueAnimator.ofInt(lastHeight, headerHeight);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each animation frame writes the new height into the layout params and
                        // reports it to the header.
                        headerView.getLayoutParams().height = (int) animation.getAnimatedValue();
                        ((HeaderListener) headerView).onHeaderChanged(
                                headerView.getLayoutParams().width,
                                headerView.getLayoutParams().height, getSubHeight());
                    }
                });
                animator.setDuration(200);
                animator.start();
            }
        }
    }

    public interface HeaderListener {
        void onHeaderChanged(int width, int height, int subHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The superclass handles scrolling first, and its result is what this method always
        // returns.
        boolean result = super.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (headerView == null || !(headerView instanceof HeaderListener)) {
                    break;
                }
                double rawY = e.getRawY();
                // When no down was seen, the first move becomes the reference and gives an offset
                // of 0, which ends handling for that event.
                if (lastRawY == 0) {
                    lastRawY = rawY;
                }
                double rawOffsetY = rawY - lastRawY;
                lastRawY = rawY;
                if (rawOffsetY == 0) {
                    break;
                }
                LayoutManager layoutManager = getLayoutManager();
                if (layoutManager != null) {
                    // Position 1 is the first item after the header. If its top is above the
                    // resting height and stays at or above it after this move (for example top
                    // 250, offset +40 and headerHeight 300 gives 290), the list is scrolling and
                    // the header is left alone.
                    View firstView = layoutManager.findViewByPosition(1);
                    if (firstView != null) {
                        int top = firstView.getTop();
                        if (top < headerHeight && top + rawOffsetY <= headerHeight) {
                            break;
                        }
                    }
                }
                if (rawOffsetY != 0) {
                    int height = headerView.getLayoutParams().height;
                    if (headerView != null && headerView instanceof HeaderListener) {
                        // Only downward moves stretch the header; upward moves change nothing
                        // here, and shrinking happens only in animateToTarget.
                        if (rawOffsetY > 0) {
                            // Dividing by 3 adds resistance: a 300 px header pulled 60 px becomes
                            // 320. The result is clamped so it never falls below headerHeight.
                            int newHeight = (int) (height + rawOffsetY / 3);
                            if (newHeight < headerHeight) {
                                newHeight = headerHeight;
                            }
                            headerView.getLayoutParams().height = newHeight;
                            ((HeaderListener) headerView).onHeaderChanged(
                                    headerView.getLayoutParams().width,
                                    newHeight, getSubHeight());
                            // getHeight is the last laid-out height, so it can lag behind the
                            // value just written to the layout params.
                            lastHeight = headerView.getHeight();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateToTarget();
                // Cleared so the next gesture starts with a fresh reference.
                lastRawY = 0;
                break;
        }
        return result;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (headerView == null) {
            headerHeight = 0;
        } else {
            // Without layout params the current height is used, which is 0 before the header has
            // been laid out.
            if (headerView.getLayoutParams() == null) {
                headerHeight = headerView.getHeight();
            } else {
                headerHeight = headerView.getLayoutParams().height;
            }
        }
    }

    public void setNeedSub(boolean needSub) {
        this.needSub = needSub;
        requestLayout();
    }

    private int getSubHeight() {
        // Either 0 or the R.dimen.ds pixel offset, depending on needSub.
        return needSub ? ResourceProvider.getInstance().getDimensionPixelOffset2(R.dimen.ds) : 0;
    }
}

/*
 * Sends the RecyclerView's scroll events to a listener that must be a ToggleCallback, and drives
 * the playback state and offset of its EditFragment owner. Both callbacks do this only when the
 * owner's durationMs is over 30000. Scrolling records a horizontal pixel offset, calls
 * setPlaybackState(false, false) and refreshes the duration text. Returning to idle calls
 * setPlaybackState(true, false).
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ToggleCallback;
import app.share.EditFragment;

public class ScrollAwareRecyclerView extends RecyclerView {
    /**
     * Any listener set here is cast to ToggleCallback in both scroll callbacks, so any other
     * implementation makes those casts throw ClassCastException.
     */
    public OnItemScrollChangeListener scrollListener;
    public View firstChild;

    public interface OnItemScrollChangeListener {
    }

    public ScrollAwareRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onScrollStateChanged(int state) {
        OnItemScrollChangeListener onItemScrollChangeListener = scrollListener;
        if (onItemScrollChangeListener != null) {
            EditFragment editFragment = ((ToggleCallback) onItemScrollChangeListener).owner;
            // State 0 is RecyclerView.SCROLL_STATE_IDLE, so setPlaybackState(true, false) is
            // called only once scrolling has stopped.
            if (editFragment.durationMs > 30000 && state == 0) {
                editFragment.setPlaybackState(true, false);
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // The first attached child is the leftmost visible item, which is the one the offset is
        // measured from.
        View view = getChildAt(0);
        this.firstChild = view;
        OnItemScrollChangeListener onItemScrollChangeListener = scrollListener;
        if (onItemScrollChangeListener != null && view != null) {
            int childPosition = getChildPosition(view);
            ToggleCallback toggleCallback = (ToggleCallback) onItemScrollChangeListener;
            EditFragment editFragment = toggleCallback.owner;
            if (editFragment.durationMs > 30000) {
                // The offset assumes all items have the same width. With a child width of 100,
                // adapter position 3 and left -40, it is 300 + 40 = 340.
                editFragment.leftOffset = (view.getWidth() * childPosition) - view.getLeft();
                EditFragment editFragment2 = toggleCallback.owner;
                // Negative offsets are clamped to 0.
                if (editFragment2.leftOffset <= 0) {
                    editFragment2.leftOffset = 0;
                }
                editFragment2.setPlaybackState(false, false);
                toggleCallback.owner.updateDurationText();
            }
        }
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        this.scrollListener = listener;
    }
}

/*
 * Stops a fling in this RecyclerView once the list reaches its top.
 */
package app.session;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollStopRecyclerView extends RecyclerView {
    @Override
    public void onScrolled(int dx, int dy) {
        // State 2 is SCROLL_STATE_SETTLING. canScrollVertically(-1) returning false means the
        // content cannot move further up, so the remaining fling is cut off.
        if (this.getScrollState() == 2 && !canScrollVertically(-1)) {
            stopScroll();
        }
        super.onScrolled(dx, dy);
    }

    protected ScrollStopRecyclerView() {
        super(null);
    }
}

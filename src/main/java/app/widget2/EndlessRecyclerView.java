/*
 * Changes canScrollVertically when a LinearLayoutManager is attached, so the answer comes from
 * item positions rather than pixel offsets. Upward scrolling stops once item 0 is the first
 * visible item, and downward scrolling stops once the last adapter item is visible and the list is
 * idle. Other layout managers use the default check.
 */
package app.widget2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessRecyclerView extends RecyclerView{


    public EndlessRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True only when children are laid out, the last visible position is the adapter's last index
     * and no scroll is in progress. E.g. 20 items with position 19 visible gives true when idle,
     * but false while settling. The given view's layout manager must be a LinearLayoutManager.
     */
    public boolean isAtEnd(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager
                = (LinearLayoutManager) recyclerView.getLayoutManager();

        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        int scrollState = recyclerView.getScrollState();

        return visibleItemCount > 0
                && lastVisibleItemPosition == totalItemCount - 1
                && scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if(this.getLayoutManager() instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)this.getLayoutManager();

            // A negative direction means up. Item 0 counts as reached even when it is only partly
            // visible.
            if (direction < 0) {
                return getLayoutManager().canScrollVertically()
                        && !(linearLayoutManager.findFirstVisibleItemPosition() == 0);
            } else {
                return getLayoutManager().canScrollVertically() && !isAtEnd(this);
            }

        }else{
            return super.canScrollVertically(direction);
        }
    }

}

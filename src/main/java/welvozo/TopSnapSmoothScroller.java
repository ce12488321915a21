/*
 * Smooth scroller that ends with the target item's top aligned to the start of the RecyclerView.
 */
package welvozo;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSnapSmoothScroller extends LinearSmoothScroller {
    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    protected TopSnapSmoothScroller() {
        super(null);
    }
}

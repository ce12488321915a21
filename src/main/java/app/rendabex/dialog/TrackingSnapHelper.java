/*
 * Snaps a RecyclerView one page at a time and tells the RankDialog which page it will land on, so
 * the selected tab follows swipes.
 */
package app.rendabex.dialog;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import rendabex.RankDialog;

public class TrackingSnapHelper extends PagerSnapHelper {
    public final RankDialog tracker ;

    public TrackingSnapHelper(RankDialog tracker) {
        this.tracker = tracker;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // The target can be RecyclerView.NO_POSITION (-1) when no snap view is found, and
        // selectTab receives it unchanged.
        int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        tracker.selectTab(targetSnapPosition);
        return targetSnapPosition;
    }
}

/*
 * Lays RecyclerView children out left to right and wraps to a new row when the next child would
 * pass the available width. All children are measured and placed in one pass on each layout call.
 */
package app.bag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    public FlowLayoutManager() {
        // Auto-measure lets the RecyclerView size itself from the laid-out children, for example
        // under a wrap_content height.
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Existing views are scrapped first so that each pass rebuilds the whole layout from
        // position 0.
        detachAndScrapAttachedViews(recycler);
        int left = 0, top = 0, lineMaxHeight = 0;

        for (int i = 0; i < getItemCount(); i++) {
            View itemView = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            addView(itemView);
            measureChildWithMargins(itemView, 0, 0);

            int childWidth = getDecoratedMeasuredWidth(itemView) + params.leftMargin + params.rightMargin;
            int childHeight = getDecoratedMeasuredHeight(itemView) + params.topMargin + params.bottomMargin;

            // When the child fits on the current row, for example with width 300, left 200 and a
            // child 80 wide, left becomes 280 and the child spans from 200 plus leftMargin to 280
            // minus rightMargin.
            if (left + childWidth <= getWidth()) {
                left += childWidth;
                layoutDecorated(itemView, left - childWidth + params.leftMargin, top + params.topMargin,
                        left - params.rightMargin, top + childHeight - params.bottomMargin);
                lineMaxHeight = Math.max(lineMaxHeight, childHeight);
            } else {
                // row is full: continue on the next line
                top += (lineMaxHeight == 0 ? childHeight : lineMaxHeight);
                // Before this call, top has moved down by the tallest child of the finished row;
                // with heights 40 and 60 on row one, the next row starts at 60. If the very first
                // child overflows, lineMaxHeight is still 0, so its own height is used.
                layoutDecorated(itemView, params.leftMargin, top + params.topMargin,
                        childWidth - params.rightMargin, top + childHeight - params.bottomMargin);
                // The wrapped child opens the new row, so left and lineMaxHeight restart from its
                // own size.
                left = childWidth;
                lineMaxHeight = childHeight;
            }
        }
    }
}

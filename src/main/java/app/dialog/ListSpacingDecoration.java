/*
 * Adds the owning dialog's spacing to the left of every item except the first in linear lists,
 * giving gaps between items but none at the leading edge.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ListSpacingDecoration extends RecyclerView.ItemDecoration {
	public final ReportDialog owner;

	public ListSpacingDecoration(ReportDialog owner) {
		this.owner = owner;
	}

	@Override
	public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, child, parent, state);
		// Other layout managers, such as grids, keep only the default offsets.
		if(parent.getLayoutManager() instanceof LinearLayoutManager) {
			int pos = parent.getChildAdapterPosition(child);
			// Position 0 gets no gap, and so does NO_POSITION (-1) for a child being removed; with
			// 12dp spacing, items 1 to n each start 12dp after the previous one.
			if(pos > 0) {
				outRect.left = owner.spacing;
			}
		}
	}
}

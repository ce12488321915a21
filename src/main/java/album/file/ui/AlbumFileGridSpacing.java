/*
 * Sets per-cell insets in a grid by column. Span indexes 0, 1 and 2 each get their own left and
 * right insets, any later index gets lastLeftOffset on the left and none on the right, and every
 * cell gets topOffset above it. All offsets are fixed at construction.
 */
package album.file.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.album.file.AlbumFileFragment;

public class AlbumFileGridSpacing extends RecyclerView.ItemDecoration {
    public final AlbumFileFragment fragment;

    public final int firstRightOffset;
    public final int secondLeftOffset;
    public final int secondRightOffset;
    public final int thirdLeftOffset;
    public final int thirdRightOffset;
    public final int lastLeftOffset;
    public final int topOffset;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call zeroes outRect and no branch below sets bottom, so cells never get bottom
        // spacing.
        super.getItemOffsets(outRect, view, parent, state);
        // Reading the span index needs GridLayoutManager.LayoutParams, so under any other layout
        // manager this cast throws ClassCastException.
        int spanIndex = ((GridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
        if (spanIndex == 0) {
            outRect.left = 0;
            outRect.right = firstRightOffset;
        } else if (spanIndex == 1) {
            outRect.left = secondLeftOffset;
            outRect.right = secondRightOffset;
        } else if (spanIndex == 2) {
            outRect.left = thirdLeftOffset;
            outRect.right = thirdRightOffset;
        } else {
            // In a four-span grid, column 3 lands here and sits flush with the right edge,
            // mirroring column 0 at the left edge.
            outRect.left = lastLeftOffset;
            outRect.right = 0;
        }
        outRect.top = topOffset;
    }

    /**
     * rightOffset is stored as firstRightOffset, the right inset of column 0.
     */
    public AlbumFileGridSpacing(AlbumFileFragment fragment, int rightOffset, int secondLeftOffset, int secondRightOffset, int thirdLeftOffset, int thirdRightOffset, int lastLeftOffset, int topOffset) {
        this.fragment = fragment;
        this.firstRightOffset = rightOffset;
        this.secondLeftOffset = secondLeftOffset;
        this.secondRightOffset = secondRightOffset;
        this.thirdLeftOffset = thirdLeftOffset;
        this.thirdRightOffset = thirdRightOffset;
        this.lastLeftOffset = lastLeftOffset;
        this.topOffset = topOffset;
    }
}

/*
 * RecyclerView decoration for the subscription list. It adds 8dp of space above the first adapter
 * item and, after the children are drawn, paints a filled bar over the bottom edge of each visible
 * child except the last one laid out.
 */
package subscriptionui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionListFragment;

import app.util3.ScreenUtils;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public final AnchorSubscriptionListFragment fragment;
    public final int dividerHeight;
    public final int horizontalInset;
    public final Paint dividerPaint;

    public ListDividerDecoration(AnchorSubscriptionListFragment fragment, int dividerHeight, int horizontalInset, Paint dividerPaint) {
        this.fragment = fragment;
        this.dividerHeight = dividerHeight;
        this.horizontalInset = horizontalInset;
        this.dividerPaint = dividerPaint;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view with no adapter
        // position, so such a view gets no extra top offset.
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            outRect.top = ScreenUtils.dpToPixelsRounded(8.0F);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int layoutCount = parent.getChildCount();
        // The loop stops before the last child in the current layout, not the last adapter item,
        // so whatever row is lowest on screen never has a bar, even when more items follow.
        for (int i = 0; i < layoutCount - 1; i++) {
            View child = parent.getChildAt(i);
            int start = child.getBottom() - dividerHeight;
            int end = child.getBottom();
            // Example: a child with left 0, right 1080 and bottom 300, a divider height of 2 and
            // an inset of 40 gives the rect (40, 298, 1040, 300). It is drawn over the child's own
            // bottom pixels, not in a gap.
            c.drawRect(child.getLeft() + horizontalInset, start, child.getRight() - horizontalInset, end, dividerPaint);
        }
    }
}

/*
 * RecyclerView decoration for the record list. Before the children are drawn, it draws a line with
 * dividerPaint near the bottom of each visible child except the last one laid out, so the children
 * paint over any overlap.
 */
package subscriptionui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionRecordListFragment;

public class RecordListDividerDecoration extends RecyclerView.ItemDecoration {

    public final AnchorSubscriptionRecordListFragment fragment;
    public final int dividerHeight;
    public final int horizontalInset;
    public final Paint dividerPaint;

    public RecordListDividerDecoration(AnchorSubscriptionRecordListFragment fragment, int dividerHeight, int horizontalInset, Paint dividerPaint) {
        this.fragment = fragment;
        this.dividerHeight = dividerHeight;
        this.horizontalInset = horizontalInset;
        this.dividerPaint = dividerPaint;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int layoutCount = parent.getChildCount();
        // The loop stops before the last child in the current layout, so the lowest visible row
        // never gets a line, even when more items follow.
        for (int i = 0; i < layoutCount - 1; i++) {
            View child = parent.getChildAt(i);
            int start = child.getBottom() - dividerHeight;
            int end = child.getBottom();
            // The line runs from (left + inset, bottom − dividerHeight) to (right − inset,
            // bottom). Example: with left 0, right 1080, bottom 300, height 2 and inset 40, it
            // goes from (40, 298) to (1040, 300).
            c.drawLine(child.getLeft() + horizontalInset, start, child.getRight() - horizontalInset, end, dividerPaint);
        }
    }
}

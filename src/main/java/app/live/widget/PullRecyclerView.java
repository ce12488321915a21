/*
 * Pull-to-refresh layout whose scrolling content is a RecyclerView built from the same attributes,
 * and which reports when that list has been scrolled to its bottom.
 */
package app.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.PullRefreshLayout;

public class PullRecyclerView extends PullRefreshLayout {
    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createRefreshableView(Context context, AttributeSet attrs) {
        // The layout's own attributes are passed on, so XML settings also reach the list.
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        return recyclerView;
    }

    @Override
    public boolean isScrolledToEnd() {
        RecyclerView recyclerView = (RecyclerView) getRefreshableView();
        boolean atEnd = false;
        if (recyclerView != null) {
            // The list is at its end when the visible extent plus the scroll offset reaches the
            // range: extent 800 and offset 1200 against range 2000 count as the end, and a list
            // shorter than the view, offset 0 and extent equal to range, also counts.
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                atEnd = true;
            }
        }
        // With no refreshable view yet, this reports false.
        return atEnd;
    }
}

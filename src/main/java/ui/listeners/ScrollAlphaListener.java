/*
 * Fades the topic list's header in as the list scrolls. On each scroll callback it estimates the
 * scroll offset from the first visible row's position, height and top. It then makes the header
 * visible and sets its alpha linearly over the first 200 pixels.
 */
package ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import topic.TopicListActivity;

import app.reporting.ReportHelper;

public class ScrollAlphaListener extends RecyclerView.OnScrollListener {
    public final TopicListActivity holder;

    public ScrollAlphaListener(TopicListActivity holder) {
        this.holder = holder;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int top = 0;
        RecyclerView rv = holder.recyclerView;
        int scrollY;

        if (rv != null) {
            // The cast assumes a LinearLayoutManager; any other layout manager throws
            // ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(firstVisiblePos);

            if (firstView != null) {
                int itemHeight = firstView.getHeight();
                // The estimate assumes every row is as tall as the first visible one. Position 2,
                // height 100 and top -30 give 2*100+30 = 230.
                scrollY = firstVisiblePos * itemHeight - firstView.getTop();
            } else {
                // Without a first visible view the offset stays 0, which yields alpha 0.
                scrollY = top;
            }
        } else {
            scrollY = top;
        }
        // Negating has no effect on the result, since only the absolute value is used below.
        scrollY = -scrollY;

        TopicListActivity activity = holder;
        activity.headerView.setVisibility(View.VISIBLE);

        View header = activity.headerView;
        int defaultValue = ReportHelper.DEFAULT_VALUE;
        float alpha;
        int absScroll = Math.abs(scrollY);

        // fade the header in over the first 200 pixels of scrolling
        if (absScroll == 0) {
            alpha = 0.0f;
        } else if (absScroll <= 200) {
            // A 50-pixel offset gives 0.25. Any offset past 200 is clamped to 1 by the next
            // branch.
            alpha = absScroll * 1.0f / 200.0f;
        } else {
            alpha = 1.0f;
        }
        header.setAlpha(alpha);
    }
}

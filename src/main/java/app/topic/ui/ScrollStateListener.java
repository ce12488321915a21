/*
 * AbsListView scroll listener for a ListDetailActivity. Both callbacks are empty, so attaching it
 * has no effect beyond holding the activity reference.
 */
package app.topic.ui;

import android.widget.AbsListView;

import app.listdetail.ListDetailActivity;

public class ScrollStateListener implements AbsListView.OnScrollListener {
    public final ListDetailActivity activity;

    public ScrollStateListener(ListDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}

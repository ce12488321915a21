package app.group;

import android.widget.AbsListView;

import app.chat8.GroupMemberSearchActivity;

/** Loads the next page of members when the list is scrolled to its last row. */
public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    public final GroupMemberSearchActivity activity;

    public LoadMoreScrollListener(GroupMemberSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !activity.loading
                && view.getLastVisiblePosition() >= view.getCount() - 1 && view.getCount() > 0) {
            activity.page++;
            activity.loadMembers();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

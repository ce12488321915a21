/*
 * Loads the next page of group members when the member list stops scrolling with its last row on
 * screen, while the owning search activity says loading is allowed and no search is running.
 */
package app.group;

import android.view.View;
import android.widget.AbsListView;

import app.chat8.GroupMemberSearchActivity;

public class MemberListScrollListener implements AbsListView.OnScrollListener {
    public final GroupMemberSearchActivity owner;

    public MemberListScrollListener(GroupMemberSearchActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All four conditions must hold: the list is idle, its last visible position equals the
        // adapter count minus one (with 20 rows, position 19), owner.loading is true and
        // owner.searching is false.
        if (scrollState == SCROLL_STATE_IDLE
                && owner.memberList.getLastVisiblePosition() == owner.memberList.getAdapter().getCount() - 1
                && owner.loading && !owner.searching) {
            owner.searchBar.setVisibility(View.VISIBLE);
            // The page counter advances on every idle event that passes the check, so each stop at
            // the bottom asks for one more page.
            owner.page++;
            owner.loadMembers();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}

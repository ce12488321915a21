/*
 * Drives paging of the group member list for pull-to-refresh. A refresh restarts at page 1 and
 * reloads the members. Loading more asks the chat cache for the next page, unless the group detail
 * already says the last page was reached.
 */
package app.chat8;

import android.widget.ListView;

import app.chat3.ChatCache;
import app.group.GroupDetailCallback;
import app.refresh.PullRefreshLayout;

import com.beldetia.letter.view.BO.GroupDetailBo;

public class GroupListListener implements PullRefreshLayout.LoadCallback<ListView> {
    public final GroupMembersActivity activity;

    public GroupListListener(GroupMembersActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> layout) {
        // The page counter is reset before the reload so that later load-more calls continue from
        // page 2.
        this.activity.pageNumber = 1;
        this.activity.showLoading();
        GroupMembersActivity.reloadMembers(this.activity);
    }

    @Override
    public void onLoadMore(PullRefreshLayout<ListView> layout) {
        GroupDetailBo detail = this.activity.groupDetail;
        // On the last page no request is made, but the pull indicator still has to be stopped. The
        // stop is posted to the list so that it runs after the current pull callback returns.
        if (detail.lastPage) {
            this.activity.refreshList.post(new Runnable() {
                @Override
                public void run() {
                    GroupListListener.this.activity.refreshList.completeRefresh();
                }
            });
            return;
        }
        GroupMembersActivity mainActivity = this.activity;
        // The counter is advanced before the request, so page N+1 is the one asked for. The result
        // goes to a detail callback bound to the same activity.
        int i = mainActivity.pageNumber + 1;
        mainActivity.pageNumber = i;
        ChatCache.Holder.INSTANCE.loadMembers(detail, i, new GroupDetailCallback(this.activity));
    }
}

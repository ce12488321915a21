/*
 * Pull listener bound to a ListDetailActivity. It declares no callbacks of its own and only keeps
 * the host reference.
 */
package app.topic.ui;

import app.refresh.PullRefreshLayout;

import app.listdetail.ListDetailActivity;

public class HostCallbackListener implements PullRefreshLayout.OnPullListener {
    public final ListDetailActivity host;

    public HostCallbackListener(ListDetailActivity host) {
        this.host = host;
    }
}

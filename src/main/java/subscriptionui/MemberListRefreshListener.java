/*
 * Swipe-to-refresh handler for the member list fragment that restarts paging from the first page.
 */
package subscriptionui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionMemberListFragment;

public class MemberListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final AnchorSubscriptionMemberListFragment fragment;

    public MemberListRefreshListener(AnchorSubscriptionMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The reset comes first, so the fragment's page is already 1 by the time loadData(true)
        // runs.
        fragment.page = 1;
        fragment.loadData(true);
    }
}

/*
 * Swipe-to-refresh handler for the subscription list fragment that restarts paging from the first
 * page.
 */
package subscriptionui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionListFragment;

public class SubscriptionListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final AnchorSubscriptionListFragment fragment;

    public SubscriptionListRefreshListener(AnchorSubscriptionListFragment fragment) {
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

/*
 * Swipe-to-refresh handler for the record list fragment that restarts paging from the first page.
 */
package subscriptionui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionRecordListFragment;

public class RecordListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final AnchorSubscriptionRecordListFragment fragment;

    public RecordListRefreshListener(AnchorSubscriptionRecordListFragment fragment) {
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

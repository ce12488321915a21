/*
 * A pull-to-refresh handler for the VIP list dialog that restarts paging from the beginning.
 */
package listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionVipListDialog;

public class VipListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final AnchorSubscriptionVipListDialog dialog;

    public VipListRefreshListener(AnchorSubscriptionVipListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRefresh() {
        // The page is reset to 1 before loading so the reload begins at the first page, and
        // loadUsers is told this is a refresh.
        dialog.page = 1;
        dialog.loadUsers(true);
    }
}

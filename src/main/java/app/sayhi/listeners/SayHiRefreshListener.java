/*
 * Starts a fresh first-page request on the fragment when the user pulls to refresh, unless a
 * refresh or a load is already under way.
 */
package app.sayhi.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.live.activity.sayhi.fragment.SayHiFragment;

public class SayHiRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final SayHiFragment fragment;

    public SayHiRefreshListener(SayHiFragment sayHiFragment) {
        this.fragment = sayHiFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        SayHiFragment sayHiFragment = this.fragment;
        // Start over from the first page unless a request is already running
        if (!sayHiFragment.refreshing && !sayHiFragment.loading) {
            sayHiFragment.page = 1;
            // Set before requestData so that a second pull during the request finds refreshing
            // true and is ignored; when the guard fails, nothing is done at all.
            sayHiFragment.refreshing = true;
            sayHiFragment.requestData();
        }
    }
}

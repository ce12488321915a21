/*
 * Scroll listener for the nearby-users list that tells the fragment whether scrolling has stopped
 * and, on each scroll step, starts the next page load when one is allowed.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceUtils;
import app.home2.NearbyUsersFragment;
import app.home2.UserListCallback;
import app.location.LocationService;
import app.util3.HandlerThreads;

import java.util.Objects;

public class ScrollLoadListener extends RecyclerView.OnScrollListener {

    public final NearbyUsersFragment fragment;

    public ScrollLoadListener(NearbyUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so dragging and settling both count as
        // scrolling.
        if (newState == 0) {
            fragment.updateScrollState(true);
        } else {
            fragment.updateScrollState(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        NearbyUsersFragment fra = this.fragment;
        String str = NearbyUsersFragment.logSource;
        // A load starts only when none is running, more pages exist, the network is connected and
        // the list moved vertically; a scroll with dy 0 never starts one.
        if (!fra.loading&&fra.hasMore&&DeviceUtils.isConnected(fra.recyclerView)&&dy!=0){
            NearbyUsersFragment fra2 = this.fragment;
            Objects.requireNonNull(fra2);
            // The location refresh is posted to a secondary handler thread, but the request below
            // is given whatever lastLocation() returns at call time.
            HandlerThreads.postSecondary(new LocationRefreshTask(fra2));
            fra2.repository.requestNearbyUsers(fra2.handler,false,fra2.currentPage,fra2.genderFilterType(), LocationService.instance.lastLocation(), new UserListCallback(fra2));

        }
    }
}

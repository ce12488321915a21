/*
 * Turns a pull-to-refresh gesture into a data reload on the fragment it was built with.
 */
package homepage.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.homepage.fragment.VideoGirlFragment;

/**
 * Pull-to-refresh listener for {@link VideoGirlFragment}.
 * **/
public class VideoGirlRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoGirlFragment fragment;
    public VideoGirlRefreshListener(VideoGirlFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {

        // The listener keeps no state of its own and leaves all reload work to the fragment.
        fragment.refreshData();
    }
}

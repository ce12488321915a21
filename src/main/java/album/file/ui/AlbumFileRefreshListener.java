/*
 * Handles a pull-to-refresh gesture. If the fragment is already loading, it only stops the
 * spinner; otherwise it resets pageIndex to 0 before calling loadPage(true), so that call sees the
 * first page index.
 */
package album.file.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.album.file.AlbumFileFragment;

public class AlbumFileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AlbumFileFragment fragment;

    @Override
    public void onRefresh() {
        if (fragment.loading) {
            fragment.swipeRefresh.setRefreshing(false);
        } else {
            fragment.pageIndex = 0;
            fragment.loadPage(true);
        }
    }

    public AlbumFileRefreshListener(AlbumFileFragment fragment) {
        this.fragment = fragment;
    }
}

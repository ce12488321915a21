/*
 * Swipe-to-refresh callback that reloads the fragment's videos for its current countryCode. Unlike
 * WorldEventListener, it does not check the loading flag first.
 */
package app.world.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.user.World.VideoWorldFra;

public class VideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoWorldFra fragment;

    public VideoRefreshListener(VideoWorldFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadVideos(fragment.countryCode);
    }
}

/*
 * Runnable that restarts the fragment's page timer, shows the refresh spinner and reloads data, in
 * that order.
 */
package homepage.listener;

import com.beldetia.homepage.fragment.VideoGirlFragment;

public class VideoGirlReloadTask implements Runnable {

    public final VideoGirlFragment fragment;
    public VideoGirlReloadTask(VideoGirlFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        fragment.startPageTimer();
        // The spinner is set by code because no pull gesture started this refresh.
        fragment.refreshLayout.setRefreshing(true);
        fragment.refreshData();
    }
}

/*
 * Runnable that shows the refresh indicator on the audio list and then starts the fragment's
 * refresh.
 */
package app.ui.listeners2;

import app.home2.AudioListFragment;

public class RefreshStartTask implements Runnable {
    public final AudioListFragment host;

    public RefreshStartTask(AudioListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.refreshLayout.setRefreshing(true);
        AudioListFragment.startRefresh(host);
    }
}

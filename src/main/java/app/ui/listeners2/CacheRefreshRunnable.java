/*
 * When run, removes the cache for the stored key from the shared HomePageDataMgr. The owner
 * argument is ignored, and only the key is kept.
 */
package app.ui.listeners2;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.home2.HomeDataLoader;

public class CacheRefreshRunnable implements Runnable {
    public final String key;
    public CacheRefreshRunnable(HomeDataLoader owner, String key) {
        this.key = key;
    }

    @Override
    public void run() {
        HomePageDataMgr.Holder.INSTANCE.resetData(key);
    }
}

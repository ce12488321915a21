/*
 * When run, asks the shared HomePageDataMgr to preload data for the stored key. The owner argument
 * is accepted but not kept.
 */
package app.ui.listeners2;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.home2.HomeDataLoader;

public class CacheClearRunnable implements Runnable {
    public final String key;
    public CacheClearRunnable(HomeDataLoader owner, String key) {
        this.key = key;
    }

    @Override
    public void run() {
        HomePageDataMgr.Holder.INSTANCE.clearData(key);
    }
}

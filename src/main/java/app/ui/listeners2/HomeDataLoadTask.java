/*
 * Runnable that resets the shared home page data for its key when run; the loader passed to the
 * constructor is ignored.
 */
package app.ui.listeners2;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.home2.HomeDataLoader;

public class HomeDataLoadTask implements Runnable {
    public final String key;

    public HomeDataLoadTask(HomeDataLoader loader, String key) {
        this.key = key;
    }

    @Override
    public void run() {
        HomePageDataMgr manager = HomePageDataMgr.Holder.instance;
        manager.resetData(key);
    }
}

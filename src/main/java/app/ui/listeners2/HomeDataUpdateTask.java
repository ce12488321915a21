/*
 * Runnable that clears the shared home page data for its key; the constructor keeps only the key,
 * not the loader.
 */
package app.ui.listeners2;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.home2.HomeDataLoader;

public class HomeDataUpdateTask implements Runnable {
    public final String key;

    public HomeDataUpdateTask(HomeDataLoader loader, String key) {
        this.key = key;
    }

    @Override
    public void run() {
        HomePageDataMgr.Holder.instance.clearData(key);
    }
}

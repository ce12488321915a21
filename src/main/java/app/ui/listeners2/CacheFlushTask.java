/*
 * A runnable that refreshes LocationService's provider and then asks for the current location,
 * with the refresh always running first.
 */
package app.ui.listeners2;

import app.home2.HomeTabsFragment;
import app.location.LocationService;

public class CacheFlushTask implements Runnable {

    public final HomeTabsFragment target;

    public CacheFlushTask(HomeTabsFragment target) {
        this.target = target;
    }

    @Override
    public void run() {
        LocationService.instance.provider.getCurrentLocation();
        LocationService.instance.currentLocation();
    }
}

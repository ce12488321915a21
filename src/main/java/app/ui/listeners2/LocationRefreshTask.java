/*
 * Runnable that asks the location service's provider for its last location and then requests the
 * current location, discarding both return values.
 */
package app.ui.listeners2;

import app.home2.NearbyUsersFragment;
import app.location.LocationService;

public class LocationRefreshTask implements Runnable {

    public final NearbyUsersFragment fragment;

    public LocationRefreshTask(NearbyUsersFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        LocationService.instance.provider.getLastLocation();
        LocationService.instance.currentLocation();
    }
}

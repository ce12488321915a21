/*
 * When run, it queries the shared location service in this order: first the provider's last known
 * location, then the service's current location, discarding both return values.
 */
package app.ui.listeners2;

import app.home2.NearbyVideoFragment;
import app.location.LocationService;

public class CacheClearTask implements Runnable {

    public final NearbyVideoFragment host;

    public CacheClearTask(NearbyVideoFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        LocationService.instance.provider.getLastLocation();
        LocationService.instance.currentLocation();
    }
}

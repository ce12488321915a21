package app.device2;

import com.beldetia.common.util.NetworkUtil;

/**
 * Looks up the address of each upload host for the upload reports. HostManager creates it on
 * its first upload; from then on each upload request starts the lookup while the device is online.
 */
public class NetworkProbe {

    private static volatile NetworkProbe current;

    public NetworkProbe() {
        current = this;
    }

    public static boolean isEnabled() {
        return current != null && NetworkUtil.isConnected();
    }
}

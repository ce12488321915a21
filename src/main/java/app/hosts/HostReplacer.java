package app.hosts;

import android.util.Log;

import app.checklist.ResourceFactory;

import java.util.Set;

/** The hosts whose addresses are loaded from the replacement host the network check chose, and the log of each swap. */
public final class HostReplacer {
    public static final HostReplacer INSTANCE = new HostReplacer();

    public static final Set<String> hosts = ResourceFactory.hostMap.keySet();

    private HostReplacer() {
    }

    public void log(String message) {
        Log.i("HostReplacer", message);
    }
}

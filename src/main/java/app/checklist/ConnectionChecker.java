/*
 * Keeps, for each host the app has called, whether its last HTTP request got a response; the
 * HTTP layer reports every request's outcome here.
 */
package app.checklist;

import app.connection.NetworkMonitor;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionChecker {
    public static final ConnectionChecker shared = new ConnectionChecker();

    public final Map<String, Boolean> hostReachable = new ConcurrentHashMap<>();

    public static ConnectionChecker getShared() {
        return shared;
    }

    /** Registers the listener that NetworkMonitor runs on each change of the network type. */
    public void setCallback(NetworkMonitor.NetworkListener callback) {
        NetworkMonitor.logger = callback;
    }

    public void notifyResult(URL url, boolean success) {
        String host = url.getHost();
        if (host != null && !host.isEmpty()) {
            hostReachable.put(host, success);
        }
    }
}

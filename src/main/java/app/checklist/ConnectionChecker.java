/*
 * Keeps, for each host the app has called, whether its last HTTP request got a response; the
 * HTTP layer reports every request's outcome here.
 */
package app.checklist;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionChecker {
    public static final ConnectionChecker shared = new ConnectionChecker();

    public final Map<String, Boolean> hostReachable = new ConcurrentHashMap<>();

    public void notifyResult(URL url, boolean success) {
        String host = url.getHost();
        if (host != null && !host.isEmpty()) {
            hostReachable.put(host, success);
        }
    }
}

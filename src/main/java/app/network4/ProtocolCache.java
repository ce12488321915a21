/*
 * Keeps one process-wide map from string keys to OkHttp protocols, created lazily by getInstance
 * with double-checked locking. The map is a ConcurrentHashMap, so several threads may read and
 * write it at once.
 */
package app.network4;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Protocol;

public final class ProtocolCache {

    public static ProtocolCache instance;

    public final Map<String, Protocol> protocols;

    public ProtocolCache() {
        protocols = new ConcurrentHashMap<>();
    }

    public static ProtocolCache getInstance() {
        if (instance == null) {
            synchronized (ProtocolCache.class) {
                if (instance == null) {
                    instance = new ProtocolCache();
                }
            }
        }
        return instance;
    }

}

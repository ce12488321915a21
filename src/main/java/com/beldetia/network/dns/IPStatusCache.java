package com.beldetia.network.dns;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IPStatusCache {
    public static volatile IPStatusCache instance;

    // status of each resolved ip, cleared when the network changes
    public final Map<String, IP_TYPE> statusMap = new ConcurrentHashMap<>();
    // resolver that answered each host, cleared when a lookup fails
    public final Map<String, IP_TYPE> cache = new ConcurrentHashMap<>();

    public static IPStatusCache getInstance() {
        if (instance == null) {
            synchronized (IPStatusCache.class) {
                if (instance == null) {
                    instance = new IPStatusCache();
                }
            }
        }
        return instance;
    }

    // the lookup stage that answered: the local cache, DNS over HTTPS, or the system resolver
    public enum IP_TYPE {
        IP_CACHE,
        IP_HTTP,
        IP_SYSTEM
    }
}

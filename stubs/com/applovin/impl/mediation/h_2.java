/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The mediated ads loaded so far, the last one of each ad unit, and who is told of each load. */
public class h_2 {

    /** Told of each mediated ad that loads. */
    public interface a_2 {
        void a(com.applovin.impl.mediation.a.a_2 mediatedAd);
    }

    private final Map<String, com.applovin.impl.mediation.a.a_2> lastAds = new ConcurrentHashMap<>();
    private final List<a_2> listeners = new CopyOnWriteArrayList<>();

    /** Keeps a loaded ad as its ad unit's last and tells the listeners. */
    public void a(com.applovin.impl.mediation.a.a_2 mediatedAd) {
        lastAds.put(mediatedAd.getAdUnitId(), mediatedAd);
        for (a_2 listener : listeners) {
            listener.a(mediatedAd);
        }
    }

    /** The last ad loaded for an ad unit, or null. */
    @Nullable
    public com.applovin.impl.mediation.a.a_2 a(String adUnitId) {
        return adUnitId != null ? lastAds.get(adUnitId) : null;
    }

    public void a(a_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void b(a_2 listener) {
        listeners.remove(listener);
    }
}

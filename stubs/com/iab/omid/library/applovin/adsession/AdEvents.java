/*
 * Stand-in for the IAB Open Measurement SDK as shaded into AppLovin (com.iab.omid.library.applovin; no
 * registry serves it on its own): no measurement is made or sent.
 */
package com.iab.omid.library.applovin.adsession;

import com.iab.omid.library.applovin.adsession.media.VastProperties;

/** The ad events of one session; they only mark that they happened. */
public final class AdEvents {

    private final AdSession adSession;
    public boolean loaded;
    public boolean impressionOccurred;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents(adSession);
    }

    public void loaded() {
        loaded = true;
    }

    public void loaded(VastProperties properties) {
        loaded = true;
    }

    public void impressionOccurred() {
        if (!adSession.started) {
            throw new IllegalStateException("AdSession is not started");
        }
        impressionOccurred = true;
    }
}

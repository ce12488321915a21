/*
 * Stand-in for the IAB Open Measurement SDK as shaded into AppLovin (com.iab.omid.library.applovin; no
 * registry serves it on its own): no measurement is made or sent.
 */
package com.iab.omid.library.applovin.adsession;

import com.iab.omid.library.applovin.publisher.AdSessionStatePublisher;

/** The session that createAdSession makes, with the state that the library checks. */
public class InternalAdSession extends AdSession {

    private final AdSessionStatePublisher statePublisher = new AdSessionStatePublisher();

    InternalAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        super(configuration, context);
    }

    public boolean isNativeSession() {
        return context.webView == null;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isActive() {
        return started && !finished;
    }

    public boolean isInvalid() {
        return finished;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return statePublisher;
    }
}

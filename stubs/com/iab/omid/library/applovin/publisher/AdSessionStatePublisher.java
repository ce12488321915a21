/*
 * Stand-in for the IAB Open Measurement SDK as shaded into AppLovin (com.iab.omid.library.applovin; no
 * registry serves it on its own): no measurement is made or sent.
 */
package com.iab.omid.library.applovin.publisher;

/** What a session tells its ad page: the publisher info and definition, once set. */
public class AdSessionStatePublisher {

    private Object publisherInfo;
    private Object publisherDefinition;

    public Object getPublisherInfo() {
        return publisherInfo;
    }

    public Object getPublisherDefinition() {
        return publisherDefinition;
    }
}

/*
 * Stand-in for the IAB Open Measurement SDK as shaded into AppLovin (com.iab.omid.library.applovin; no
 * registry serves it on its own): no measurement is made or sent.
 */
package com.iab.omid.library.applovin.adsession.media;

import com.iab.omid.library.applovin.adsession.AdSession;

/** The media events of one session: the last one is kept and none is reported. */
public final class MediaEvents {

    private final AdSession adSession;
    public String lastEvent;

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        return new MediaEvents(adSession);
    }

    public void start(float duration, float volume) {
        lastEvent = "start";
    }

    public void firstQuartile() {
        lastEvent = "firstQuartile";
    }

    public void midpoint() {
        lastEvent = "midpoint";
    }

    public void thirdQuartile() {
        lastEvent = "thirdQuartile";
    }

    public void complete() {
        lastEvent = "complete";
    }

    public void pause() {
        lastEvent = "pause";
    }

    public void resume() {
        lastEvent = "resume";
    }

    public void bufferStart() {
        lastEvent = "bufferStart";
    }

    public void bufferFinish() {
        lastEvent = "bufferFinish";
    }

    public void skipped() {
        lastEvent = "skipped";
    }

    public void volumeChange(float volume) {
        lastEvent = "volumeChange";
    }

    public void adUserInteraction(InteractionType interactionType) {
        lastEvent = "adUserInteraction";
    }
}

/*
 * Tells each delegate of the live SDK the quality a stream is played at: the player's output frame
 * rate, keyed by the player id, as reportPlayQuality hands it to the QoS reporter.
 */
package com.beldetia.rtcsdk;

import app.live.AbstractLiveSdk;
import app.live.LiveEventListener;
import app.player3.QualityStats;

public class AppState implements AbstractLiveSdk.DelegateNotifier {
    public final String playerId;
    public final QualityStats qualityStats;
    public final int type;

    public AppState(String playerId, QualityStats qualityStats, int type) {
        this.playerId = playerId;
        this.qualityStats = qualityStats;
        this.type = type;
    }

    @Override
    public void apply2(LiveEventListener delegate) {
        delegate.onCustomEvent(playerId, playerId, qualityStats.outputFps);
    }
}

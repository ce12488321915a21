/*
 * Posted by onPlayQuality onto the SDK's command thread: tells the delegates the quality a stream
 * is played at.
 */
package com.beldetia.rtcsdk;

import app.player3.QualityStats;

public class PlayQualityCommand implements Runnable {
    public final LMRTCLiveSDK sdk;
    public final String playerId;
    public final QualityStats qualityStats;
    public final int type;

    public PlayQualityCommand(LMRTCLiveSDK sdk, String playerId, QualityStats qualityStats, int type) {
        this.sdk = sdk;
        this.playerId = playerId;
        this.qualityStats = qualityStats;
        this.type = type;
    }

    @Override
    public void run() {
        LMRTCLiveSDK.notifyPlayQuality(sdk, playerId, qualityStats);
    }
}

/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.communicator;

import android.content.Intent;
import android.os.Bundle;

/** A message between SDK components: a topic and its data. */
public class AppLovinCommunicatorMessage extends Intent {

    public AppLovinCommunicatorMessage(Bundle data, String topic) {
        super(topic);
        putExtra("data", data);
    }

    public Bundle getMessageData() {
        return getBundleExtra("data");
    }
}

/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.communicator;

import android.os.Bundle;

import com.applovin.communicator.AppLovinCommunicatorMessage;

import java.util.UUID;

/** A communicator message with an id of its own, so that a subscriber gets each message once. */
public class CommunicatorMessageImpl extends AppLovinCommunicatorMessage {

    private final String uniqueId = UUID.randomUUID().toString();

    public CommunicatorMessageImpl(Bundle data, String topic) {
        super(data, topic);
    }

    public String getUniqueId() {
        return uniqueId;
    }
}

/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.debugger.ui;

import android.app.Activity;

import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.communicator.AppLovinCommunicatorSubscriber;

import java.util.ArrayList;
import java.util.List;

/** An activity of the mediation debugger: the topics of the SDK's messages that it takes. */
public abstract class a_2 extends Activity implements AppLovinCommunicatorSubscriber {

    protected final List<String> communicatorTopics = new ArrayList<>();

    /** The SDK whose state the page shows, or null before it has its data. */
    public abstract com.applovin.impl.sdk.n_2 getSdk();

    /** Takes no message itself; the activities that subscribe handle theirs. */
    @Override
    public void onMessageReceived(AppLovinCommunicatorMessage message) {
    }
}

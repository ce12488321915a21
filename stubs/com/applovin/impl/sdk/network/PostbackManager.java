/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.network;

import java.util.ArrayList;
import java.util.List;

/** The SDK's postbacks. The ad server can't be reached, so they wait here and none is sent. */
public class PostbackManager {

    public final List<NetworkRequest2> pending = new ArrayList<>();

    public final f_2 queued = new f_2();

    public synchronized void dispatch(NetworkRequest2 request) {
        pending.add(request);
    }

    /** Queues a postback; whether it is kept on disk makes no difference here. */
    public void a(h_2 postback, boolean persist) {
        queued.a(postback);
    }

    /** Sends the queued postbacks: the ad server can't be reached, so they stay queued. */
    public void c() {
    }
}

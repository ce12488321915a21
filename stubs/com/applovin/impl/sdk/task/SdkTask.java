/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.task;

import com.applovin.impl.sdk.Logger2;
import com.applovin.impl.sdk.SdkCore;

/**
 * A task of the SDK: its tag, its SDK and the logger. The tree's tasks read these under two sets of
 * names (sdk, tag and logger, or b, c and d), which hold the same objects.
 */
public abstract class SdkTask implements Runnable {

    protected final SdkCore sdk;
    protected final String tag;
    protected final Logger2 logger;
    protected final SdkCore b;
    protected final String c;
    protected final Logger2 d;

    public SdkTask(String tag, SdkCore sdk) {
        this(tag, sdk, false);
    }

    public SdkTask(String tag, SdkCore sdk, boolean fromAdLoad) {
        this.sdk = sdk;
        this.tag = tag;
        this.logger = sdk.getLogger();
        this.b = sdk;
        this.c = tag;
        this.d = this.logger;
    }

    public SdkCore getSdk() {
        return sdk;
    }
}

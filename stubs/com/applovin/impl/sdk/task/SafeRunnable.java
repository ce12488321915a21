/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.task;

import com.applovin.impl.sdk.SdkCore;

/** Runs a task of the SDK and logs what it throws instead of letting it escape. */
public class SafeRunnable implements Runnable {

    private final SdkCore sdk;
    private final Runnable runnable;

    public SafeRunnable(SdkCore sdk, Runnable runnable) {
        this.sdk = sdk;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Throwable t) {
            sdk.getLogger().b("SafeRunnable", "Task failed", t);
        }
    }
}

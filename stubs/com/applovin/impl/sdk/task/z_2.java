/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.task;

import com.applovin.impl.sdk.n_2;

/** A task that runs the given code. */
public class z_2 extends com.applovin.impl.sdk.e.a_2 {

    private final Runnable runnable;

    public z_2(n_2 sdk, Runnable runnable) {
        this(sdk, false, runnable);
    }

    public z_2(n_2 sdk, boolean verbose, Runnable runnable) {
        super("TaskRunnable", sdk, verbose);
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}

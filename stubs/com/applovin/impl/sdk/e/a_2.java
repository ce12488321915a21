/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.e;

import android.content.Context;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.v_2;

/** A task of the SDK that its dispatcher runs: the SDK core, its tag for the log and the logger. */
public abstract class a_2 implements Runnable {

    protected final n_2 b;
    protected final String c;
    protected final v_2 d;
    private final boolean verbose;

    public a_2(String tag, n_2 sdk) {
        this(tag, sdk, false);
    }

    public a_2(String tag, n_2 sdk, boolean verbose) {
        this.b = sdk;
        this.c = tag;
        this.d = sdk.D();
        this.verbose = verbose;
    }

    /** The SDK core. */
    public n_2 d() {
        return b;
    }

    /** The task's tag. */
    public String e() {
        return c;
    }

    /** The app's context. */
    public Context f() {
        return b.P();
    }

    /** Whether the task logs all it does. */
    public boolean g() {
        return verbose;
    }
}

/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.sdk.n_2;

import java.util.HashMap;
import java.util.Map;

/** Named timers that tick on the main thread while their callback says to go on. */
public class j_2 {

    /** A timer's callback: b() says whether to go on, a() is run at each tick. */
    public interface a_2 {
        boolean b();

        void a();
    }

    private final Handler handler;
    private final Map<String, Runnable> timers = new HashMap<>();

    public j_2(Handler handler, n_2 sdk) {
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    /** Starts the named timer. */
    public void a(final String name, final long intervalMs, final a_2 callback) {
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (timers.get(name) != this) return;
                if (callback.b()) {
                    callback.a();
                    handler.postDelayed(this, intervalMs);
                } else {
                    timers.remove(name);
                }
            }
        };
        timers.put(name, tick);
        handler.postDelayed(tick, intervalMs);
    }

    /** Stops all the timers. */
    public void c() {
        for (Runnable tick : timers.values()) {
            handler.removeCallbacks(tick);
        }
        timers.clear();
    }
}

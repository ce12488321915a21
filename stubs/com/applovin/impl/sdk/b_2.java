/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.mediation.a.d_2;
import com.applovin.mediation.MaxAd;

/** Tells a listener when a loaded ad expires, after the ad's expiry time; a() cancels it. */
public class b_2 {

    /** Told when an ad expires. */
    public interface a_2 {
        void onAdExpired(MaxAd ad);
    }

    private final a_2 listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public b_2(n_2 sdk, a_2 listener) {
        this.listener = listener;
    }

    /** Starts counting the ad's expiry time; an ad with none never expires. */
    public synchronized void a(final d_2 ad) {
        a();
        long timeoutMillis = ad.C();
        if (timeoutMillis < 0L) {
            return;
        }
        pending = new Runnable() {
            @Override
            public void run() {
                synchronized (b_2.this) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                listener.onAdExpired(ad);
            }
        };
        handler.postDelayed(pending, timeoutMillis);
    }

    /** Stops counting. */
    public synchronized void a() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}

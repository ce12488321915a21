/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.applovin.impl.sdk.n_2;

/** A countdown that runs a job when it ends; a() stops it, b() tells the time left. */
public class f_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable job;
    private final long endsAt;
    private boolean stopped;

    private f_2(long delayMillis, final Runnable job) {
        this.endsAt = SystemClock.elapsedRealtime() + Math.max(0L, delayMillis);
        this.job = new Runnable() {
            @Override
            public void run() {
                synchronized (f_2.this) {
                    if (stopped) {
                        return;
                    }
                    stopped = true;
                }
                job.run();
            }
        };
    }

    /** Starts a countdown of the given length that then runs the job. */
    public static f_2 a(long delayMillis, n_2 sdk, Runnable job) {
        f_2 countdown = new f_2(delayMillis, job);
        countdown.handler.postDelayed(countdown.job, Math.max(0L, delayMillis));
        return countdown;
    }

    /** Stops the countdown; the job does not run. */
    public synchronized void a() {
        stopped = true;
        handler.removeCallbacks(job);
    }

    /** The time left in milliseconds, 0 once it ended or stopped. */
    public synchronized long b() {
        return stopped ? 0L : Math.max(0L, endsAt - SystemClock.elapsedRealtime());
    }
}

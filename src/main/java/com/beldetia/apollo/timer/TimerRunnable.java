/*
 * A Runnable with two modes picked by the constructor: kind 0 relays a heartbeat to a HeartTimer,
 * and kind 1 runs ActivityLifecycleTracker's pause step for that time and activity name.
 */
package com.beldetia.apollo.timer;

import com.facebook.appevents.internal.ActivityLifecycleTracker;

import java.lang.reflect.Method;

public final class TimerRunnable implements Runnable {
    public final int kind;
    public final long time;
    public final Object payload;

    public TimerRunnable(long time, String version) {
        this.kind = 1;
        this.time = time;
        this.payload = version;
    }

    /**
     * In this mode time carries the timer's interval, and run passes it on to heart() as the
     * elapsed value.
     */
    public TimerRunnable(HeartTimer timer, long runId) {
        this.kind = 0;
        this.payload = timer;
        this.time = runId;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                HeartTimer.relayStoppedHeart((HeartTimer) this.payload, this.time);
                return;
            // Every kind other than 0 takes this branch and casts payload to String.
            default:
                // The served SDK keeps its pause step private, so it is reached by its name.
                try {
                    Method pauseStep = ActivityLifecycleTracker.class.getDeclaredMethod("onActivityPaused$lambda-6", long.class, String.class);
                    pauseStep.setAccessible(true);
                    pauseStep.invoke(null, this.time, (String) this.payload);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
        }
    }
}

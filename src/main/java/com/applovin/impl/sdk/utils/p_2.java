/*
 * Runs a Runnable once after a delay on a java.util.Timer, and lets callers pause, resume or
 * cancel that countdown while keeping the time left. The factory a(delay, sdk, task) records the
 * start time c and delay d and schedules the wrapped task. b() pauses by cancelling the Timer and
 * storing the elapsed time in f, c() resumes with d reduced by f, and d() cancels for good. Every
 * state change runs under lock g, including the clearing of b when the task finishes. a() reports
 * the time left from b, c, d and f.
 */
package com.applovin.impl.sdk.utils;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.v_2;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

public class p_2 {
    // lock for changes of the timer state
    private final Object g;
    private final n_2 a;
    private final Runnable e;
    // running timer, null when not scheduled
    private Timer b;
    // time elapsed before the last pause
    private long f;
    // time the timer was last started
    private long c;
    // delay of the current schedule
    private long d;

    /**
     * This is the only way to build an instance, since the constructor is private. A negative
     * delay or a null task throws IllegalArgumentException before anything is scheduled, and a
     * delay of 0 runs the task as soon as the Timer thread picks it up.
     */
    public static p_2 a(final long delay, final n_2 sdk, final Runnable task) {
        if (delay < 0) {
            byte[] prefix = {};
            byte[] prefixKey = {-35, 13};
            // XORs each byte with the key byte at the same index, wrapping k to 0 past the key's
            // end. The same loop shape builds every tag and message in this class.
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[i] ^= prefixKey[k];
            }
            byte[] suffix = {-76};
            byte[] suffixKey = {-102, -122};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= suffixKey.length) {
                    k = 0;
                }
                suffix[i] ^= suffixKey[k];
            }
            // The message is the decoded prefix, the rejected delay and the decoded suffix, joined
            // in that order.
            throw new IllegalArgumentException(new String(prefix, StandardCharsets.UTF_8) + delay
                    + new String(suffix, StandardCharsets.UTF_8));
        }
        if (task == null) {
            byte[] message = {};
            byte[] messageKey = {32, 41};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }

        final p_2 pausableTimer = new p_2(sdk, task);
        pausableTimer.c = System.currentTimeMillis();
        pausableTimer.d = delay;
        try {
            // c is set before the Timer exists, so the countdown starts just before scheduling. If
            // new Timer() itself throws OutOfMemoryError, b stays null, so b() and c() later do
            // nothing and a() returns the full delay d. The caught error is logged only when
            // v_2.a() returns true.
            pausableTimer.b = new Timer();
            pausableTimer.b.schedule(pausableTimer.e(), delay);
        } catch (OutOfMemoryError oome) {
            sdk.D();
            if (v_2.a()) {
                v_2 logger = sdk.D();
                byte[] tag = {};
                byte[] tagKey = {96, 64};
                for (int i = 0, k = 0; i < tag.length; i++, k++) {
                    if (k >= tagKey.length) {
                        k = 0;
                    }
                    tag[i] ^= tagKey[k];
                }
                byte[] message = {};
                byte[] messageKey = {-35, -23};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    message[i] ^= messageKey[k];
                }
                logger.b(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8), oome);
            }
        }
        return pausableTimer;
    }

    private p_2(final n_2 sdk, final Runnable task) {
        this.g = new Object();
        this.a = sdk;
        this.e = task;
    }

    /**
     * Pauses: cancelling drops the pending task, and f keeps how long this run lasted. f is at
     * least 1 because c() treats f > 0 as paused, so a pause in the same millisecond as the start
     * still counts. b is cleared in finally even if cancel throws. When b is already null
     * (finished, paused or cancelled), nothing changes.
     */
    public void b() {
        synchronized (this.g) {
            if (this.b != null) {
                try {
                    this.b.cancel();
                    this.f = Math.max(1L, System.currentTimeMillis() - this.c);
                } catch (Throwable th) {
                    if (this.a != null) {
                        this.a.D();
                        if (v_2.a()) {
                            this.a.D();
                            if (v_2.a()) {
                                v_2 logger = this.a.D();
                                byte[] tag = {};
                                byte[] tagKey = {99, 26};
                                for (int i = 0, k = 0; i < tag.length; i++, k++) {
                                    if (k >= tagKey.length) {
                                        k = 0;
                                    }
                                    tag[i] ^= tagKey[k];
                                }
                                byte[] message = {};
                                byte[] messageKey = {-121, -113};
                                for (int i = 0, k = 0; i < message.length; i++, k++) {
                                    if (k >= messageKey.length) {
                                        k = 0;
                                    }
                                    message[i] ^= messageKey[k];
                                }
                                logger.b(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8), th);
                            }
                        }
                    }
                } finally {
                    this.b = null;
                }
            }
        }
    }

    public void c() {
        synchronized (this.g) {
            if (this.f > 0L) {
                try {
                    // Resumes with the time left. For example, d = 5000 paused after 2000 ms gives
                    // f = 2000 and a new schedule of 3000, with c reset to now. d now holds the
                    // remaining delay, so a second pause after 1000 ms gives f = 1000 and a resume
                    // of 2000.
                    this.d -= this.f;
                    // Clamped at 0 because Timer.schedule throws on a negative delay.
                    if (this.d < 0L) {
                        this.d = 0L;
                    }
                    (this.b = new Timer()).schedule(this.e(), this.d);
                    this.c = System.currentTimeMillis();
                } catch (Throwable th) {
                    if (this.a != null) {
                        this.a.D();
                        if (v_2.a()) {
                            this.a.D();
                            if (v_2.a()) {
                                v_2 logger = this.a.D();
                                byte[] tag = {};
                                byte[] tagKey = {37, 54};
                                for (int i = 0, k = 0; i < tag.length; i++, k++) {
                                    if (k >= tagKey.length) {
                                        k = 0;
                                    }
                                    tag[i] ^= tagKey[k];
                                }
                                byte[] message = {};
                                byte[] messageKey = {100, -45};
                                for (int i = 0, k = 0; i < message.length; i++, k++) {
                                    if (k >= messageKey.length) {
                                        k = 0;
                                    }
                                    message[i] ^= messageKey[k];
                                }
                                logger.b(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8), th);
                            }
                        }
                    }
                } finally {
                    // Clearing f in finally makes a second c() without a new pause do nothing,
                    // even when scheduling failed.
                    this.f = 0L;
                }
            }
        }
    }

    /**
     * Cancels for good: f is zeroed along with b, so a later c() finds no pause to resume from.
     */
    public void d() {
        synchronized (this.g) {
            if (this.b != null) {
                try {
                    this.b.cancel();
                } catch (Throwable th) {
                    if (this.a != null) {
                        this.a.D();
                        if (v_2.a()) {
                            this.a.D();
                            if (v_2.a()) {
                                v_2 logger = this.a.D();
                                byte[] tag = {};
                                byte[] tagKey = {23, -84};
                                for (int i = 0, k = 0; i < tag.length; i++, k++) {
                                    if (k >= tagKey.length) {
                                        k = 0;
                                    }
                                    tag[i] ^= tagKey[k];
                                }
                                byte[] message = {};
                                byte[] messageKey = {19, 69};
                                for (int i = 0, k = 0; i < message.length; i++, k++) {
                                    if (k >= messageKey.length) {
                                        k = 0;
                                    }
                                    message[i] ^= messageKey[k];
                                }
                                logger.b(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8), th);
                            }
                        }
                    }
                } finally {
                    this.b = null;
                    this.f = 0L;
                }
            }
        }
    }

    /**
     * Wraps the task so that a Throwable it throws is caught and logged instead of ending the
     * Timer's thread.
     */
    private TimerTask e() {
        return new TimerTask() {
            @Override
            public void run() {
                try {
                    e.run();
                } catch (Throwable t) {
                    if (a != null) {
                        a.D();
                        if (v_2.a()) {
                            a.D();
                            if (v_2.a()) {
                                v_2 logger = a.D();
                                byte[] tag = {};
                                byte[] tagKey = {71, 89};
                                for (int i = 0, k = 0; i < tag.length; i++, k++) {
                                    if (k >= tagKey.length) {
                                        k = 0;
                                    }
                                    tag[i] ^= tagKey[k];
                                }
                                byte[] message = {};
                                byte[] messageKey = {6, 34};
                                for (int i = 0, k = 0; i < message.length; i++, k++) {
                                    if (k >= messageKey.length) {
                                        k = 0;
                                    }
                                    message[i] ^= messageKey[k];
                                }
                                logger.b(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8), t);
                            }
                        }
                    }
                } finally {
                    // Clears b under g after the run, so b() and d() then find nothing to cancel
                    // and a() switches to the d - f branch.
                    synchronized (g) {
                        b = null;
                    }
                }
            }
        };
    }

    /**
     * Returns the time left in ms. While scheduled, it is d minus the time since c, so d = 3000
     * started 1000 ms ago gives 2000. While paused, it is d minus f, so 5000 - 2000 gives 3000.
     * Once the task has run or d() was called, f is 0 and the result is d.
     */
    public long a() {
        if (this.b != null) {
            final long elapsed = System.currentTimeMillis() - this.c;
            return this.d - elapsed;
        }
        return this.d - this.f;
    }
}

/*
 * Runs an incentivized ad presentation. a(ViewGroup) lays out the views through the helper u,
 * renders the ad and, when t() is true, starts a countdown of w milliseconds whose runnable sets
 * the shared flag x. x, read through r() and the static accessor, decides whether the ad counts as
 * fully watched, and w() sets it early. m() reports progress computed from the timer's v.b()
 * value, and h() calls m() before stopping the timer. u() derives a wait time from the ad's fixed
 * value or a percentage of its duration and passes it to b(...).
 */
package com.applovin.impl.adview.activity.b;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.task.o_2;
import com.applovin.impl.sdk.task.z_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.v_2;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.iab.omid.library.applovin.adsession.FriendlyObstructionPurpose;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

/**
 * Presents an AppLovin incentivized ad
 */
public class b_2 extends a_2 {

    /**
     * Layout helper built from the inherited a, e and b. a(ViewGroup) uses it to place the views,
     * and w() passes it h.
     */
    private final com.applovin.impl.adview.activity.a.b_2 u;
    // Ad Timing
    private com.applovin.impl.sdk.utils.f_2 v;
    // ad state
    private AtomicBoolean x;
    /**
     * Countdown length in milliseconds, set from c() on each layout; zero means no timer is
     * started.
     */
    private long w;

    public b_2(final com.applovin.impl.sdk.ad.e_2 ad, final Activity activity, final n_2 sdk, final AppLovinAdClickListener clickListener,
            final AppLovinAdDisplayListener displayListener, final AppLovinAdVideoPlaybackListener videoPlaybackListener) {
        super( ad, activity, sdk, clickListener, displayListener, videoPlaybackListener);
        this.u = new com.applovin.impl.adview.activity.a.b_2( a, e, b);
        this.x = new AtomicBoolean();
    }

    /**
     * Returns the AtomicBoolean instance itself rather than its value, so a caller sees later
     * updates to x.
     */
    public static AtomicBoolean a(final b_2 presenter) {
        return presenter.x;
    }

    @Override
    public void a() {
        // unused
    }

    @Override
    public void d() {
        a((ViewGroup) null);
    }

    @Override
    public void h() {
        // Report progress before tearing down the countdown timer
        m();
        // Stopping and nulling v lets a second call skip the stop.
        if (v != null) {
            v.a();
            v = null;
        }

        super.h();
    }

    @Override
    public void a(@Nullable final ViewGroup parent) {
        // Layout adView in rewarded presenter - adds to container
        this.u.a(g, f, parent);
        a(false);

        f.renderAd( this.a);

        final XorCodec codec = CryptoTables.codec;
        this.a(codec.decode(new byte[]{}, new byte[]{}), a.S());

        // With t() false no countdown runs, and r() reports the ad as fully watched from the
        // start.
        if (t()) {
            this.w = c();

            // c() returns 0 for ads that are not com.applovin.impl.sdk.ad.a_2, so those ads get no
            // timer even when t() is true.
            if (w > 0) {
                // Ad has a countdown, start the timer
                if (v_2.a()) {
                    final String tag = codec.decode(new byte[]{}, new byte[]{});
                    final StringBuilder builder = new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})).append(w);
                    c.b(tag, TextBuilder.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, builder));
                }

                // The runnable given to f_2.a logs when v_2.a() allows it and then sets x, which
                // r() returns from then on.
                v = com.applovin.impl.sdk.utils.f_2.a(w, b, new Runnable() {
                    @Override
                    public void run() {
                        if (v_2.a()) {
                            // XOR-decode the embedded bytes
                            final byte[] tagData = {};
                            final byte[] tagKey = {111, -32};
                            for (int i = 0, k = 0; i < tagData.length; i++, k++) {
                                if (k >= tagKey.length) {
                                    k = 0;
                                }
                                tagData[i] ^= tagKey[k];
                            }
                            final String tag = new String(tagData, StandardCharsets.UTF_8);

                            final byte[] messageData = {};
                            final byte[] messageKey = {82, 45};
                            for (int i = 0, k = 0; i < messageData.length; i++, k++) {
                                if (k >= messageKey.length) {
                                    k = 0;
                                }
                                messageData[i] ^= messageKey[k];
                            }

                            c.b(tag, new String(messageData, StandardCharsets.UTF_8));
                        }

                        x.set(true);
                    }
                });
            }
        }
        // Add close button if it exists
        if (g != null) {
            // A non-negative t() hands the button and that value to the inherited a(view, value,
            // runnable), whose runnable stamps j. A negative t() shows the button at once.
            if (a.t() >= 0) {
                a( g, a.t(), new Runnable() {
                    @Override
                    public void run() {
                        j = SystemClock.elapsedRealtime();
                    }
                });
            } else {
                // Show skip button immediately
                g.setVisibility(View.VISIBLE);
            }
        }
        this.u();

        // Queue currently visible overlay views for impression tracking
        final z_2 impressionTimerTask = new z_2(b, new Runnable() {
            @Override
            public void run() {
                final com.applovin.impl.sdk.a.b_2 baseSessionTracker = a.o();

                if (g != null) {
                    // XOR-decode the embedded bytes
                    final byte[] data = {};
                    final byte[] key = {-102, 113};
                    for (int i = 0, k = 0; i < data.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                    }
                    baseSessionTracker.a(f, Collections.singletonList(new com.applovin.impl.sdk.a.d_2(g, FriendlyObstructionPurpose.CLOSE_AD, new String(data, StandardCharsets.UTF_8))));
                } else {
                    baseSessionTracker.a(f);
                }
            }
        });

        // Run the registration after a one-second delay
        this.b.V().a( impressionTimerTask, o_2.a_2.a, TimeUnit.SECONDS.toMillis(1));

        this.v();

        // Apply the initial mute state
        super.b( Utils.isVideoMutedInitially( this.b));
    }

    @Override
    public boolean s() {
        // Rewarded ads cannot skip
        return false;
    }

    @Override
    public void u() {
        // Nothing is set when both ad() and ae() are negative. Example: ad() = -1, ae() = 50, af()
        // true and l() = 30 give 30000 ms and a wait of 0.5 * 30000 = 15000 ms. With af() false
        // the duration is 0, so any percentage yields 0.
        if ((a.ad() >= 0 || a.ae() >= 0)) {
            final long rewardWaitTimeMillis;

            if (a.ad() >= 0) {
                // Use the specified reward start time
                rewardWaitTimeMillis = a.ad();
            } else {
                final long durationMillis;

                if (a.af()) {
                    // Use the video duration, falling back to the skip offset
                    final int customUnskippableDuration = (int) ((com.applovin.impl.sdk.ad.a_2) a).l();
                    if (customUnskippableDuration > 0) {
                        durationMillis = TimeUnit.SECONDS.toMillis(customUnskippableDuration);
                    } else {
                        final int customSkipOffsetDuration = (int) a.t();
                        if (customSkipOffsetDuration > 0) {
                            durationMillis = TimeUnit.SECONDS.toMillis(customSkipOffsetDuration);
                        } else {
                            durationMillis = 0;
                        }
                    }
                } else {
                    durationMillis = 0;
                }

                // ae() is a percentage: divided by 100, it scales durationMillis.
                rewardWaitTimeMillis = (long) ((a.ae() / 100.0) * durationMillis);
            }

            b(rewardWaitTimeMillis);
        }
    }

    @Override
    public void w() {
        // Passes h to u, stamps j and sets x, so the ad counts as fully watched once this runs,
        // whether or not the countdown has ended.
        super.w();
        u.a( h);
        j = SystemClock.elapsedRealtime();
        x.set(true);
    }

    @Override
    public void a(final long elapsedTimeMillis) {
        // unused
    }

    @Override
    public void b() {
        // unused
    }

    @Override
    public void e() {
        // unused
    }

    @Override
    public void m() {
        // replayValue stays -2. sendProgress defaults to 100, which is what gets sent when t() is
        // false, when x is already set, or when no timer exists.
        final boolean isFullyWatched = r();
        int replayValue = -2;
        int sendProgress = 100;
        if (t()) {
            // If we have a countdown but it is not finished, send the timer's progress
            if (!isFullyWatched) {
                final com.applovin.impl.sdk.utils.f_2 countdownTimer = v;
                if (countdownTimer != null) {
                    // v is only created when w > 0, so w is nonzero here. Example: w = 20000 and
                    // v.b() = 5000 give 15000 and (15000 / 20000) * 100 = 75; Math.min caps the
                    // result at 100.
                    final long elapsedTime = w - countdownTimer.b();
                    sendProgress = (int) Math.min(100, ((elapsedTime / (double) w) * 100));
                }
            }

            if (v_2.a()) {
                final XorCodec codec = CryptoTables.codec;
                final String tag = codec.decode(new byte[]{}, new byte[]{});
                final StringBuilder builder = new StringBuilder();
                TextBuilder.appendDecodedWithInt(codec, new byte[]{}, new byte[]{}, builder, sendProgress);
                c.b(tag, TextBuilder.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, builder));
            }
        }

        super.a(sendProgress, false, isFullyWatched, replayValue);
    }

    @Override
    public boolean r() {
        // When a countdown applies, fully watched means x is set; without t(), the ad always
        // counts as fully watched.
        if (t()) {
            return x.get();
        } else {
            return true;
        }
    }

    /**
     * Returns R() percent of the video length l() in seconds, or of t() seconds when l() is not
     * positive. Example: l() = 30 and R() = 80 give 30000 ms * 0.8 = 24000 ms. Other ad types
     * return 0.
     */
    private long c() {
        if (a instanceof com.applovin.impl.sdk.ad.a_2) {
            long durationMS = 0;
            final float videoSeconds = ((com.applovin.impl.sdk.ad.a_2) a).l();
            // If ad video length is valid and > 0, use it.
            if (videoSeconds > 0) {
                durationMS = Utils.secondsToMillisLong(videoSeconds);
            } else {
                // Fallback and substitute for the skip offset seconds if no video length is found
                durationMS = Utils.secondsToMillisLong(a.t());
            }

            return (long) ((a.R() / 100.0) * durationMS);
        }
        return 0;
    }
}

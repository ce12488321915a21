/*
 * Reports tracking events for a video ad (a_2) as its playback runs, on top of the base presenter
 * e_2. The constructor fills a pending set with the ad's progress-gated events and fires its
 * opening events. A one-second countdown started in a(ViewGroup) checks each pending event against
 * elapsed seconds and percent viewed, then sends and removes the ones that match. Lifecycle
 * overrides each fire an event type through trackEvent, which asks the ad for matching events and
 * hands them to m_2.a, and also call a matching method on ad.g(). Whatever is still pending is
 * sent from A() before the close logic runs.
 */
package com.applovin.impl.adview.activity.video;

import android.app.Activity;
import android.graphics.PointF;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.applovin.impl.adview.j_2;
import com.applovin.impl.b.a_2;
import com.applovin.impl.b.f_2;
import com.applovin.impl.b.k_2;
import com.applovin.impl.b.l_2;
import com.applovin.impl.b.m_2;
import com.applovin.impl.b.o_2;
import com.applovin.impl.sdk.a.d_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.v_2;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.iab.omid.library.applovin.adsession.FriendlyObstructionPurpose;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class VideoAdPresenter extends e_2 {

    /**
     * Holds the same ad given to super, cast to a_2 so its event lookups are reachable; the cast
     * throws ClassCastException if the ad is not an a_2.
     */
    private final a_2 ad;
    /**
     * Events that fire only once playback passes a threshold; the countdown removes each one as it
     * sends it, so the countdown sends each event at most once.
     */
    private final Set<k_2> pendingEvents = new HashSet<>();

    public VideoAdPresenter(com.applovin.impl.sdk.ad.e_2 ad,
                            Activity activity,
                            n_2 sdkCore,
                            AppLovinAdClickListener clickListener,
                            AppLovinAdDisplayListener displayListener,
                            AppLovinAdVideoPlaybackListener videoPlaybackListener) {
        super(ad, activity, sdkCore, clickListener, displayListener, videoPlaybackListener);

        this.ad = (a_2) ad;
        // Loads the ad's events of type c_2.d filtered by l_2.a; only these are checked on each
        // countdown tick.
        this.pendingEvents.addAll(((a_2) ad).a(a_2.c_2.d, l_2.a));

        // Fires the c_2.a events once, as soon as the presenter exists.
        trackEvent(a_2.c_2.a);

        byte[] label = {};
        byte[] labelKey = {-71, 80};
        // XORs each label byte with the key, resetting k to 0 past the key's end; with a two-byte
        // key, bytes 0, 2 and 4 use key[0] and bytes 1, 3 and 5 use key[1].
        for (int i = 0, k = 0; i < label.length; i++, k++) {
            if (k >= labelKey.length) {
                k = 0;
            }
            label[i] ^= labelKey[k];
        }
        trackEvent(a_2.c_2.d, new String(label, StandardCharsets.UTF_8));
        this.ad.g().d();
    }

    private void flushPendingEvents() {
        // Sends only when r() holds and something is left; an empty set makes no log and no send.
        if (r() && !pendingEvents.isEmpty()) {
            if (v_2.a()) {
                XorCodec codec = CryptoTables.tableI;
                c.d(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + pendingEvents.size() + codec.decode(new byte[]{}, new byte[]{}));
            }

            sendEvents(pendingEvents);
        }
    }

    @Override
    public void A() {
        flushPendingEvents();

        // When m_2.c(ad) is false, the code skips the close-time events and calls h() instead,
        // which fires its own events before super.h().
        if (m_2.c(ad)) {
            // The events, obstruction registration and super.A() all run only while F is false.
            if (!F) {
                byte[] label = {};
                byte[] labelKey = {-25, 22};
                for (int i = 0, k = 0; i < label.length; i++, k++) {
                    if (k >= labelKey.length) {
                        k = 0;
                    }
                    label[i] ^= labelKey[k];
                }
                trackEvent(a_2.c_2.e, new String(label, StandardCharsets.UTF_8));
                ad.g().i();

                byte[] purposeLabel = {};
                byte[] purposeKey = {17, -94};
                for (int i = 0, k = 0; i < purposeLabel.length; i++, k++) {
                    if (k >= purposeKey.length) {
                        k = 0;
                    }
                    purposeLabel[i] ^= purposeKey[k];
                }
                // Registers view f as a close-button friendly obstruction before super.A() runs.
                ad.g().a(f,
                        Collections.singletonList(
                                new d_2(f,
                                        FriendlyObstructionPurpose.CLOSE_AD,
                                        new String(purposeLabel, StandardCharsets.UTF_8))
                        ));
                super.A();
            }
        } else {
            if (v_2.a()) {
                byte[] tag = {};
                byte[] tagKey = {-84, -98};
                for (int i = 0, k = 0; i < tag.length; i++, k++) {
                    if (k >= tagKey.length) {
                        k = 0;
                    }
                    tag[i] ^= tagKey[k];
                }
                byte[] message = {};
                byte[] messageKey = {-91, 108};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    message[i] ^= messageKey[k];
                }
                c.b(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8));
            }

            h();
        }
    }

    @Override
    public void a(@Nullable final ViewGroup anchorView) {
        super.a(anchorView);

        XorCodec codec = CryptoTables.tableI;
        // Ticks every 1000 ms; b() keeps the countdown alive only while F is false.
        B.a(codec.decode(new byte[]{}, new byte[]{}), TimeUnit.SECONDS.toMillis(1L), new j_2.a_2() {

            @Override
            public boolean b() {
                return !F;
            }

            @Override
            public void a() {
                // Remaining time is duration minus position; e.g. duration 30000 and position
                // 10000 give 20000, and with D at 30000 the elapsed value is 10000 ms, or 10 s.
                final long adjustedTimeMs = VideoAdPresenter.this.u.getDuration() - VideoAdPresenter.this.u.getCurrentPosition();
                final long secondsElapsed = TimeUnit.MILLISECONDS.toSeconds(D - adjustedTimeMs);
                final int percentViewed = F();

                Set<k_2> triggeredPendingEvents = new HashSet<>();
                // Iterates over a copy so removing from pendingEvents inside the loop cannot throw
                // ConcurrentModificationException.
                for (k_2 event : new HashSet<>(pendingEvents)) {
                    if (event.a(secondsElapsed, percentViewed)) {
                        triggeredPendingEvents.add(event);
                        pendingEvents.remove(event);
                    }
                }

                // The triggered set may be empty, in which case sendEvents does nothing.
                sendEvents(triggeredPendingEvents);

                // Picks one quartile call per tick by band: 25–49 calls f(), 50–74 g(), 75 and up
                // h(). Every tick inside a band repeats its call, so at 30% and at 40% f() runs
                // both times.
                if (percentViewed >= 25 && percentViewed < 50) {
                    ad.g().f();
                } else if (percentViewed >= 50 && percentViewed < 75) {
                    ad.g().g();
                } else if (percentViewed >= 75) {
                    ad.g().h();
                }
            }
        });

        // Lists each non-null overlay or control view with its purpose, then registers them
        // against the video view u in one call.
        List<d_2> friendlyObstructions = new ArrayList<>();

        // Register the overlay and control views as friendly obstructions
        if (w != null) {
            friendlyObstructions.add(new d_2(w, FriendlyObstructionPurpose.OTHER, codec.decode(new byte[]{}, new byte[]{})));
        }

        if (x != null) {
            friendlyObstructions.add(new d_2(x, FriendlyObstructionPurpose.CLOSE_AD, codec.decode(new byte[]{}, new byte[]{})));
        }

        if (A != null) {
            friendlyObstructions.add(new d_2(A, FriendlyObstructionPurpose.OTHER, codec.decode(new byte[]{}, new byte[]{})));
        }

        if (y != null) {
            friendlyObstructions.add(new d_2(y, FriendlyObstructionPurpose.VIDEO_CONTROLS, codec.decode(new byte[]{}, new byte[]{})));
        }

        if (z != null) {
            friendlyObstructions.add(new d_2(z, FriendlyObstructionPurpose.VIDEO_CONTROLS, codec.decode(new byte[]{}, new byte[]{})));
        }

        ad.g().a(u, friendlyObstructions);
    }

    @Override
    public void c() {
        byte[] label = {};
        byte[] labelKey = {127, -55};
        for (int i = 0, k = 0; i < label.length; i++, k++) {
            if (k >= labelKey.length) {
                k = 0;
            }
            label[i] ^= labelKey[k];
        }
        // Fires the c_2.d events and calls n() before the superclass handles the same step.
        trackEvent(a_2.c_2.d, new String(label, StandardCharsets.UTF_8));
        ad.g().n();

        super.c();
    }

    @Override
    public void f() {
        super.f();

        byte[] label = {};
        byte[] labelKey = {63, 17};
        for (int i = 0, k = 0; i < label.length; i++, k++) {
            if (k >= labelKey.length) {
                k = 0;
            }
            label[i] ^= labelKey[k];
        }
        // F selects c_2.e events when set and c_2.d events otherwise.
        trackEvent(F ? a_2.c_2.e : a_2.c_2.d, new String(label, StandardCharsets.UTF_8));
        ad.g().k();
    }

    @Override
    public void g() {
        super.g();

        byte[] label = {};
        byte[] labelKey = {13, 118};
        for (int i = 0, k = 0; i < label.length; i++, k++) {
            if (k >= labelKey.length) {
                k = 0;
            }
            label[i] ^= labelKey[k];
        }
        // Uses the same F choice as f(), then calls j() on ad.g().
        trackEvent(F ? a_2.c_2.e : a_2.c_2.d, new String(label, StandardCharsets.UTF_8));
        ad.g().j();
    }

    @Override
    public void h() {
        // ad is assigned only after the superclass constructor returns, so this guard lets a call
        // made before then skip tracking and still reach super.h().
        if (ad != null) {
            byte[] label = {};
            byte[] labelKey = {-80, 117};
            for (int i = 0, k = 0; i < label.length; i++, k++) {
                if (k >= labelKey.length) {
                    k = 0;
                }
                label[i] ^= labelKey[k];
            }
            trackEvent(a_2.c_2.d, new String(label, StandardCharsets.UTF_8));

            byte[] secondLabel = {};
            byte[] secondLabelKey = {-25, 86};
            for (int i = 0, k = 0; i < secondLabel.length; i++, k++) {
                if (k >= secondLabelKey.length) {
                    k = 0;
                }
                secondLabel[i] ^= secondLabelKey[k];
            }
            trackEvent(a_2.c_2.e, new String(secondLabel, StandardCharsets.UTF_8));
        }

        super.h();
    }

    @Override
    public void z() {
        super.z();

        String muteLabel;
        // C selects one of two labels for the event. The same flag then goes to ad.g().a(C).
        if (C) {
            byte[] data = {};
            byte[] key = {-107, 16};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            muteLabel = new String(data, StandardCharsets.UTF_8);
        } else {
            byte[] data = {};
            byte[] key = {-72, -55};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            muteLabel = new String(data, StandardCharsets.UTF_8);
        }
        trackEvent(a_2.c_2.d, muteLabel);
        ad.g().a(C);
    }

    /**
     * Does nothing for null or empty sets. Otherwise it stamps the send with the current position
     * in whole seconds, truncated so that 12999 ms gives 12. It also passes the media file URI, or
     * null when the ad has no media file.
     */
    private void sendEvents(Set<k_2> events, f_2 cameFromVast) {
        if (events != null && !events.isEmpty()) {
            long playbackTimeMillis = u.getCurrentPosition();
            long playbackTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(playbackTimeMillis);
            o_2 mediaFile = ad.aN();
            Uri mediaFileUri = mediaFile != null ? mediaFile.a() : null;

            if (v_2.a()) {
                XorCodec codec = CryptoTables.tableI;
                c.b(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + events.size() + codec.decode(new byte[]{}, new byte[]{}) + events);
            }

            m_2.a(events, playbackTimeSeconds, mediaFileUri, cameFromVast, b);
        }
    }

    /**
     * Convenience overloads fill in f_2.a as the origin and "" as the URI substitute, so every
     * path ends in the four-argument form.
     */
    private void trackEvent(a_2.c_2 eventType) {
        trackEvent(eventType, f_2.a);
    }

    private void trackEvent(a_2.c_2 eventType, f_2 cameFromVast) {
        trackEvent(eventType, "", cameFromVast);
    }

    private void trackEvent(a_2.c_2 eventType, String uriSubstitute) {
        trackEvent(eventType, uriSubstitute, f_2.a);
    }

    private void trackEvent(a_2.c_2 eventType, String uriSubstitute, f_2 cameFromVast) {
        // Asks the ad for its events of this type, using the substitute, and sends whatever set
        // comes back.
        sendEvents(ad.a(eventType, uriSubstitute), cameFromVast);
    }

    private void sendEvents(Set<k_2> events) {
        sendEvents(events, f_2.a);
    }

    @Override
    public void a(PointF point) {
        // Fires the c_2.b events and calls o() before the superclass handles the point.
        trackEvent(a_2.c_2.b);
        ad.g().o();

        super.a(point);
    }

    @Override
    public void c(long progressMillis) {
        super.c(progressMillis);
        // Passes progress in whole seconds along with whether b starts the video muted.
        ad.g().a(TimeUnit.MILLISECONDS.toSeconds(progressMillis), Utils.isVideoMutedInitially(b));
    }

    @Override
    public void c(String videoUrl) {
        // Fires the c_2.h events with origin f_2.m, then calls a(videoUrl) on ad.g() before
        // super.c(videoUrl).
        trackEvent(a_2.c_2.h, f_2.m);
        ad.g().a(videoUrl);

        super.c(videoUrl);
    }

    @Override
    public void d() {
        // Runs the full a(ViewGroup) setup with no anchor view, so the countdown and obstructions
        // are set up on this path too.
        a((ViewGroup) null);
    }

    @Override
    public void e() {
        // Calls B.c() on the countdown holder before the superclass runs e().
        B.c();

        super.e();
    }

    @Override
    public void u() {
        // Runs only if ad() or ae() is non-negative; when both are negative, b() is never called.
        if (ad.ad() >= 0 || ad.ae() >= 0) {
            long timeToAppearMillis = 0l;

            // A non-negative ad() is used as the delay in milliseconds as it stands.
            if (ad.ad() >= 0) {
                timeToAppearMillis = ad.ad();
            } else {
                // Otherwise a percentage of the total duration
                com.applovin.impl.b.n_2 playbackMerger = ad.aM();

                // The base duration comes from aM().b() seconds when that is positive, otherwise
                // from D when positive. If neither is positive it stays 0, and the result is 0.
                if (playbackMerger != null && playbackMerger.b() > 0) {
                    timeToAppearMillis += TimeUnit.SECONDS.toMillis(playbackMerger.b());
                } else if (D > 0) {
                    timeToAppearMillis += D;
                }

                // When af() holds, a positive t() in seconds is added to the base duration.
                if (ad.af()) {
                    int skipOffsetSeconds = (int) ad.t();

                    if (skipOffsetSeconds > 0) {
                        timeToAppearMillis += TimeUnit.SECONDS.toMillis(skipOffsetSeconds);
                    }
                }

                // Scales the total by ae() percent. For example, aM().b() = 30 gives 30000 ms,
                // af() with t() = 5 makes it 35000, and ae() = 50 gives 17500 ms. The cast
                // truncates any fraction.
                timeToAppearMillis = (long) (ad.ae() / 100.0d * timeToAppearMillis);
            }

            b(timeToAppearMillis);
        }
    }

    @Override
    public void x() {
        super.x();

        // Null guard lets x() run even if ad was never assigned; the call to l() happens only
        // after super.x().
        if (ad != null) {
            ad.g().l();
        }
    }

    @Override
    public void y() {
        super.y();

        // Same guard as x(); m() is called only after super.y() returns.
        if (ad != null) {
            ad.g().m();
        }
    }
}

/*
 * Plays a video ad of type a_2 on top of the f_2 presenter. Each lifecycle callback looks up the
 * ad's k_2 set for an a_2.c_2 event through F.a(...), hands it to m_2.a with the playback
 * position, the video file URI and an f_2 code, and calls a matching method on F.g(). The k_2
 * entries kept in G are held back at construction and released later: a one-second timer sends
 * each one once its own check passes, and C() sends all that remain when A() runs. When F.aQ()
 * holds, a clickable ImageView shows an image from F.aP() and opens its click URI. u() turns the
 * ad's skip settings into a delay passed to b(long).
 */
package com.applovin.impl.adview.activity.b;

import android.app.Activity;
import android.graphics.PointF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.applovin.adview.AppLovinAdView;
import com.applovin.impl.adview.j_2;
import com.applovin.impl.b.k_2;
import com.applovin.impl.b.l_2;
import com.applovin.impl.b.m_2;
import com.applovin.impl.b.o_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.v_2;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.iab.omid.library.applovin.adsession.FriendlyObstructionPurpose;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class d_2 extends f_2 {
    /**
     * The ad passed to the constructor, cast once; every lookup and every F.g() call goes through
     * it. Because it is final and assigned after super(...) returns, it can be null only while the
     * superclass constructor runs.
     */
    private final com.applovin.impl.b.a_2 F;
    /**
     * Filled once in the constructor from F.a(c_2.d, l_2.a) and not sent then. The timer removes
     * each entry as it is sent, so it goes out at most once from there; C() sends what is left but
     * does not remove it.
     */
    private final Set<k_2> G;

    /**
     * The cast to a_2 throws ClassCastException for any other ad type. Steps run in this order:
     * build the optional image view, fill G, send c_2.a entries, send c_2.d entries for the built
     * message, then call F.g().d().
     */
    public d_2(final com.applovin.impl.sdk.ad.e_2 ad, final Activity activity, final n_2 sdk, final AppLovinAdClickListener appLovinAdClickListener, final AppLovinAdDisplayListener appLovinAdDisplayListener, final AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener) {
        super(ad, activity, sdk, appLovinAdClickListener, appLovinAdDisplayListener, appLovinAdVideoPlaybackListener);
        this.G = new HashSet<>();
        this.F = (com.applovin.impl.b.a_2) ad;
        // A is created only when F.aQ() holds, so later code checks D() before touching it.
        if (this.F.aQ()) {
            (this.A = new ImageView(activity)).setScaleType(ImageView.ScaleType.FIT_XY);
            this.A.setClickable(true);
            // Stays hidden until a(ViewGroup) loads the image and makes it visible.
            this.A.setVisibility(View.GONE);
            this.A.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(final View view) {
                    // When F.aP().b() yields null, nothing opens and no c_2.g entries are sent;
                    // only the analytics call at the end still runs.
                    final Uri clickUri = d_2.a(d_2.this).aP().b();
                    if (clickUri != null) {
                        if (v_2.a()) {
                            final v_2 logger = d_2.this.c;
                            // XOR-decode the log tag
                            byte[] tagBytes = {};
                            byte[] tagKey = {-82, 98};
                            int tagLength = tagBytes.length;
                            int tagKeyLength = tagKey.length;
                            int tagPos = 0;
                            int tagKeyPos = 0;
                            while (tagPos < tagLength) {
                                if (tagKeyPos >= tagKeyLength) {
                                    tagKeyPos = 0;
                                }
                                tagBytes[tagPos] ^= tagKey[tagKeyPos];
                                tagPos++;
                                tagKeyPos++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            final String tag = new String(tagBytes, charset);
                            final StringBuilder sb = new StringBuilder();
                            byte[] messageBytes = {};
                            byte[] messageKey = {-77, -42};
                            int messageLength = messageBytes.length;
                            int messageKeyLength = messageKey.length;
                            int messagePos = 0;
                            int messageKeyPos = 0;
                            while (messagePos < messageLength) {
                                if (messageKeyPos >= messageKeyLength) {
                                    messageKeyPos = 0;
                                }
                                messageBytes[messagePos] ^= messageKey[messageKeyPos];
                                messagePos++;
                                messageKeyPos++;
                            }
                            logger.b(tag, sb.append(new String(messageBytes, charset)).append(clickUri).toString());
                        }
                        // The c_2.g entries are handed off before Utils.openUri is called.
                        d_2.a(d_2.this, com.applovin.impl.b.a_2.c_2.g);
                        Utils.openUri(activity, clickUri, sdk);
                    }
                    // Runs on every click, whether or not a URI was found.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        final com.applovin.impl.b.a_2.c_2 event = com.applovin.impl.b.a_2.c_2.d;
        // Stored rather than sent. The timer in a(ViewGroup) or C() sends these later.
        this.G.addAll(this.F.a(event, l_2.a));
        // Goes through the no-message overload chain with the default code f_2.a.
        this.a(com.applovin.impl.b.a_2.c_2.a);
        byte[] messageBytes = {};
        byte[] messageKey = {6, -49};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int messagePos = 0;
        int messageKeyPos = 0;
        // Each byte is XORed with the key byte at the matching index, and the key index wraps to
        // zero when the key runs out. The same loop pattern builds every message string in this
        // class.
        while (messagePos < messageLength) {
            if (messageKeyPos >= messageKeyLength) {
                messageKeyPos = 0;
            }
            messageBytes[messagePos] ^= messageKey[messageKeyPos];
            messagePos++;
            messageKeyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // This is a second lookup for c_2.d, keyed by the built message, and its result is sent at
        // once, unlike the set stored in G.
        this.a(event, new String(messageBytes, charset));
        this.F.g().d();
    }

    /**
     * Sends every remaining entry of G in one batch, but only when r() holds and G is not empty. G
     * is not cleared, so a second call would send the same entries again.
     */
    private void C() {
        if (r() && !this.G.isEmpty()) {
            if (v_2.a()) {
                final v_2 logger = this.c;
                byte[] tagBytes = {};
                final XorCodec codec = CryptoTables.codec;
                logger.d(codec.decode(tagBytes, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}) + this.G.size() + codec.decode(new byte[]{}, new byte[]{}));
            }
            this.a(this.G);
        }
    }

    /**
     * Calls C() first, so leftover entries in G go out before anything else. When m_2.c(F) holds
     * and E is false, it sends c_2.e entries, calls F.g().i(), registers the ad view f with F.g(),
     * and runs super.A(). When E is already true, nothing more happens and super.A() is skipped.
     * When m_2.c(F) fails, it logs and falls back to h().
     */
    @Override
    public void A() {
        this.C();
        if (m_2.c(this.F)) {
            if (!this.E) {
                final com.applovin.impl.b.a_2.c_2 event = com.applovin.impl.b.a_2.c_2.e;
                byte[] eventBytes = {};
                byte[] eventKey = {-76, 107};
                int eventLength = eventBytes.length;
                int eventKeyLength = eventKey.length;
                int eventPos = 0;
                int eventKeyPos = 0;
                while (eventPos < eventLength) {
                    if (eventKeyPos >= eventKeyLength) {
                        eventKeyPos = 0;
                    }
                    eventBytes[eventPos] ^= eventKey[eventKeyPos];
                    eventPos++;
                    eventKeyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                this.a(event, new String(eventBytes, charset));

                this.F.g().i();
                final com.applovin.impl.sdk.a.b_2 sessionTracker = this.F.g();
                final AppLovinAdView adView = this.f;
                final FriendlyObstructionPurpose closeAd = FriendlyObstructionPurpose.CLOSE_AD;
                byte[] detailBytes = {};
                byte[] detailKey = {83, 38};
                int detailLength = detailBytes.length;
                int detailKeyLength = detailKey.length;
                int detailPos = 0;
                int detailKeyPos = 0;
                while (detailPos < detailLength) {
                    if (detailKeyPos >= detailKeyLength) {
                        detailKeyPos = 0;
                    }
                    detailBytes[detailPos] ^= detailKey[detailKeyPos];
                    detailPos++;
                    detailKeyPos++;
                }
                final String detail = new String(detailBytes, charset);
                // The list holds only the ad view f, paired with CLOSE_AD and the built detail
                // string.
                sessionTracker.a(adView, Collections.singletonList(new com.applovin.impl.sdk.a.d_2(adView, closeAd, detail)));

                super.A();
            }
        }
        else {
            if (v_2.a()) {
                final v_2 logger = this.c;
                byte[] tagBytes = {};
                byte[] tagKey = {118, -29};
                int tagLength = tagBytes.length;
                int tagKeyLength = tagKey.length;
                int tagPos = 0;
                int tagKeyPos = 0;
                while (tagPos < tagLength) {
                    if (tagKeyPos >= tagKeyLength) {
                        tagKeyPos = 0;
                    }
                    tagBytes[tagPos] ^= tagKey[tagKeyPos];
                    tagPos++;
                    tagKeyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                final String tag = new String(tagBytes, charset);
                byte[] messageBytes = {};
                byte[] messageKey = {-73, -116};
                int messageLength = messageBytes.length;
                int messageKeyLength = messageKey.length;
                int messagePos = 0;
                int messageKeyPos = 0;
                while (messagePos < messageLength) {
                    if (messageKeyPos >= messageKeyLength) {
                        messageKeyPos = 0;
                    }
                    messageBytes[messagePos] ^= messageKey[messageKeyPos];
                    messagePos++;
                    messageKeyPos++;
                }
                logger.b(tag, new String(messageBytes, charset));
            }
            // h() sends c_2.d and then c_2.e entries before running super.h().
            this.h();
        }
    }

    /**
     * These static accessors let the anonymous click listener and the timer callback reach private
     * state and private overloads.
     */
    public static com.applovin.impl.b.a_2 a(d_2 presenter) {
        return presenter.F;
    }

    public static void a(d_2 presenter, com.applovin.impl.b.a_2.c_2 eventType) {
        presenter.a(eventType);
    }

    public static void a(d_2 presenter, Set trackers) {
        presenter.a(trackers);
    }

    /**
     * Runs super.a first, then shows the image when D() holds. It then starts a one-second timer
     * on B that polls playback. Last, it passes the superclass views, each paired with a
     * FriendlyObstructionPurpose, to F.g() along with u. d() calls this with null.
     */
    @Override
    public void a(@Nullable final ViewGroup viewGroup) {
        super.a(viewGroup);
        if (this.D()) {
            this.a(com.applovin.impl.b.a_2.c_2.f);
            // The image is loaded with sdk b before A is shown, so A stays hidden whenever D() is
            // false.
            Utils.setImageUrl(this.F.aP().a().toString(), this.A, this.b);
            this.A.setVisibility(View.VISIBLE);
        }
        byte[] timerNameBytes = {};
        final XorCodec codec = CryptoTables.codec;
        // The callback's b() keeps the timer going only while E is false.
        this.B.a(codec.decode(timerNameBytes, new byte[]{}), TimeUnit.SECONDS.toMillis(1L), new j_2.a_2() {
            @Override
            public boolean b() {
                return !d_2.this.E;
            }

            @Override
            public void a() {
                // remaining is the unplayed part in ms, and D minus remaining is the played time.
                // Example: D=30000, duration 30000 and position 12500 give remaining 17500; 30000
                // - 17500 = 12500 ms, which toSeconds truncates to 12.
                final long remaining = d_2.this.u.getDuration() - d_2.this.u.getCurrentPosition();
                final long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(d_2.this.D - remaining);
                final int currentPercent = d_2.this.B();
                final HashSet<k_2> triggered = new HashSet<>();
                // The loop walks a copy of G, because removing from a HashSet while iterating it
                // directly throws ConcurrentModificationException. A removed entry cannot be
                // picked up by a later tick.
                for (final k_2 tracker : new HashSet<k_2>(d_2.b(d_2.this))) {
                    if (tracker.a(elapsedSeconds, currentPercent)) {
                        triggered.add(tracker);
                        d_2.b(d_2.this).remove(tracker);
                    }
                }
                // The set goes out as one batch; when it is empty, a(Set, f_2) drops it.
                d_2.a(d_2.this, triggered);

                // The bands are half-open: 25–49 calls f(), 50–74 calls g(), and 75 and up calls
                // h(); below 25 nothing is called. The call repeats on every tick spent inside a
                // band, for example each second between 50% and 74%.
                if (currentPercent >= 25 && currentPercent < 50) {
                    d_2.a(d_2.this).g().f();
                }
                else if (currentPercent >= 50 && currentPercent < 75) {
                    d_2.a(d_2.this).g().g();
                }
                else if (currentPercent >= 75) {
                    d_2.a(d_2.this).g().h();
                }
            }
        });
        final ArrayList<com.applovin.impl.sdk.a.d_2> list = new ArrayList<com.applovin.impl.sdk.a.d_2>();
        // Null views are skipped, so the list may be empty. v and z get OTHER, w gets CLOSE_AD,
        // and x and y get VIDEO_CONTROLS.
        if (this.v != null) {
            list.add(new com.applovin.impl.sdk.a.d_2(this.v, FriendlyObstructionPurpose.OTHER, codec.decode(new byte[]{}, new byte[]{})));
        }
        if (this.w != null) {
            list.add(new com.applovin.impl.sdk.a.d_2(this.w, FriendlyObstructionPurpose.CLOSE_AD, codec.decode(new byte[]{}, new byte[]{})));
        }
        if (this.z != null) {
            list.add(new com.applovin.impl.sdk.a.d_2(this.z, FriendlyObstructionPurpose.OTHER, codec.decode(new byte[]{}, new byte[]{})));
        }
        if (this.x != null) {
            list.add(new com.applovin.impl.sdk.a.d_2(this.x, FriendlyObstructionPurpose.VIDEO_CONTROLS, codec.decode(new byte[]{}, new byte[]{})));
        }
        if (this.y != null) {
            list.add(new com.applovin.impl.sdk.a.d_2(this.y, FriendlyObstructionPurpose.VIDEO_CONTROLS, codec.decode(new byte[]{}, new byte[]{})));
        }
        this.F.g().a(this.u, list);
    }

    /**
     * Sends c_2.d entries and calls F.g().n() before super.c(), whereas f() and g() run their
     * superclass first.
     */
    @Override
    public void c() {
        final com.applovin.impl.b.a_2.c_2 event = com.applovin.impl.b.a_2.c_2.d;
        byte[] messageBytes = {};
        byte[] messageKey = {-33, 101};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int messagePos = 0;
        int messageKeyPos = 0;
        while (messagePos < messageLength) {
            if (messageKeyPos >= messageKeyLength) {
                messageKeyPos = 0;
            }
            messageBytes[messagePos] ^= messageKey[messageKeyPos];
            messagePos++;
            messageKeyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        this.a(event, new String(messageBytes, charset));
        this.F.g().n();

        super.c();
    }

    @Override
    public void f() {
        super.f();

        // E picks the event: c_2.e once E is true, c_2.d before that.
        final com.applovin.impl.b.a_2.c_2 event = this.E ? com.applovin.impl.b.a_2.c_2.e : com.applovin.impl.b.a_2.c_2.d;
        byte[] messageBytes = {};
        byte[] messageKey = {-104, -115};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int messagePos = 0;
        int messageKeyPos = 0;
        while (messagePos < messageLength) {
            if (messageKeyPos >= messageKeyLength) {
                messageKeyPos = 0;
            }
            messageBytes[messagePos] ^= messageKey[messageKeyPos];
            messagePos++;
            messageKeyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(event, new String(messageBytes, charset));

        F.g().k();
    }

    @Override
    public void g() {
        super.g();
        // Mirrors f(), but finishes with F.g().j().
        final com.applovin.impl.b.a_2.c_2 event = E ? com.applovin.impl.b.a_2.c_2.e : com.applovin.impl.b.a_2.c_2.d;
        byte[] messageBytes = {};
        byte[] messageKey = {2, 10};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int messagePos = 0;
        int messageKeyPos = 0;
        while (messagePos < messageLength) {
            if (messageKeyPos >= messageKeyLength) {
                messageKeyPos = 0;
            }
            messageBytes[messagePos] ^= messageKey[messageKeyPos];
            messagePos++;
            messageKeyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(event, new String(messageBytes, charset));

        F.g().j();
    }

    @Override
    public void h() {
        // F is null only if h() runs during the superclass constructor. In that case nothing is
        // sent, but super.h() still runs.
        if (this.F != null) {
            final com.applovin.impl.b.a_2.c_2 firstEvent = com.applovin.impl.b.a_2.c_2.d;
            byte[] firstBytes = {};
            byte[] firstKey = {115, -77};
            int firstLength = firstBytes.length;
            int firstKeyLength = firstKey.length;
            int firstPos = 0;
            int firstKeyPos = 0;
            while (firstPos < firstLength) {
                if (firstKeyPos >= firstKeyLength) {
                    firstKeyPos = 0;
                }
                firstBytes[firstPos] ^= firstKey[firstKeyPos];
                firstPos++;
                firstKeyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            a(firstEvent, new String(firstBytes, charset));
            // The c_2.e entries go out after the c_2.d entries, each with its own message.
            final com.applovin.impl.b.a_2.c_2 secondEvent = com.applovin.impl.b.a_2.c_2.e;
            byte[] secondBytes = {};
            byte[] secondKey = {-119, 97};
            int secondLength = secondBytes.length;
            int secondKeyLength = secondKey.length;
            int secondPos = 0;
            int secondKeyPos = 0;
            while (secondPos < secondLength) {
                if (secondKeyPos >= secondKeyLength) {
                    secondKeyPos = 0;
                }
                secondBytes[secondPos] ^= secondKey[secondKeyPos];
                secondPos++;
                secondKeyPos++;
            }
            a(secondEvent, new String(secondBytes, charset));
        }
        super.h();
    }

    @Override
    public void z() {
        super.z();
        final com.applovin.impl.b.a_2.c_2 event = com.applovin.impl.b.a_2.c_2.d;
        final String message;
        // C picks one of two messages, and the same flag is then passed to F.g().a(C).
        if (C) {
            byte[] messageBytes = {};
            byte[] messageKey = {71, -2};
            int messageLength = messageBytes.length;
            int messageKeyLength = messageKey.length;
            int messagePos = 0;
            int messageKeyPos = 0;
            while (messagePos < messageLength) {
                if (messageKeyPos >= messageKeyLength) {
                    messageKeyPos = 0;
                }
                messageBytes[messagePos] ^= messageKey[messageKeyPos];
                messagePos++;
                messageKeyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            message = new String(messageBytes, charset);
        } else {
            byte[] messageBytes = {};
            byte[] messageKey = {-51, 53};
            int messageLength = messageBytes.length;
            int messageKeyLength = messageKey.length;
            int messagePos = 0;
            int messageKeyPos = 0;
            while (messagePos < messageLength) {
                if (messageKeyPos >= messageKeyLength) {
                    messageKeyPos = 0;
                }
                messageBytes[messagePos] ^= messageKey[messageKeyPos];
                messagePos++;
                messageKeyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            message = new String(messageBytes, charset);
        }
        a(event, message);
        F.g().a(C);
    }

    /**
     * Null or empty sets return without logging. Otherwise m_2.a receives the set, the current
     * position in whole seconds (12500 ms becomes 12), the URI of F.aN() or null when there is no
     * video file, the error code, and sdk b.
     */
    private void a(final Set<k_2> set, final com.applovin.impl.b.f_2 errorCode) {
        if (set != null && !set.isEmpty()) {
            final long seconds = TimeUnit.MILLISECONDS.toSeconds(this.u.getCurrentPosition());
            final o_2 videoFile = this.F.aN();
            Uri uri;
            if (videoFile != null) {
                uri = videoFile.a();
            }
            else {
                uri = null;
            }
            if (v_2.a()) {
                final v_2 logger = this.c;
                byte[] tagBytes = {};
                final XorCodec codec = CryptoTables.codec;
                logger.b(codec.decode(tagBytes, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}) + set.size() + codec.decode(new byte[]{}, new byte[]{}) + set);
            }
            m_2.a(set, seconds, uri, errorCode, this.b);
        }
    }

    /**
     * True only when the image view was built and F.aQ() still holds.
     */
    private boolean D() {
        return this.A != null && this.F.aQ();
    }

    /**
     * The overloads chain as follows: a(c_2) goes to a(c_2, f_2.a), then to the three-argument
     * form, whose F.a(eventType, s) lookup feeds a(Set, f_2). f_2.a is the default code.
     */
    private void a(final com.applovin.impl.b.a_2.c_2 eventType) {
        this.a(eventType, com.applovin.impl.b.f_2.a);
    }

    private void a(final com.applovin.impl.b.a_2.c_2 eventType, final com.applovin.impl.b.f_2 errorCode) {
        this.a(eventType, "", errorCode);
    }

    private void a(final com.applovin.impl.b.a_2.c_2 eventType, final String s) {
        this.a(eventType, s, com.applovin.impl.b.f_2.a);
    }

    /**
     * Entries are looked up when the call is made, so the result comes from F rather than from G.
     */
    private void a(final com.applovin.impl.b.a_2.c_2 eventType, final String s, final com.applovin.impl.b.f_2 errorCode) {
        this.a(this.F.a(eventType, s), errorCode);
    }

    private void a(final Set<k_2> set) {
        this.a(set, com.applovin.impl.b.f_2.a);
    }

    /**
     * Gives the timer callback access to G, so it can remove the entries it sends.
     */
    public static Set b(final d_2 presenter) {
        return presenter.G;
    }

    /**
     * Sends c_2.b entries and calls F.g().o() before handing the point to super.a.
     */
    @Override
    public void a(PointF pointF) {
        this.a(com.applovin.impl.b.a_2.c_2.b);
        this.F.g().o();
        super.a(pointF);
    }

    /**
     * Converts j from ms to whole seconds (truncating) and passes it along with
     * Utils.isVideoMutedInitially(b).
     */
    @Override
    public void c(long j) {
        super.c(j);
        this.F.g().a(TimeUnit.MILLISECONDS.toSeconds(j), Utils.isVideoMutedInitially(this.b));
    }

    /**
     * Sends c_2.h entries with code f_2.m instead of the default, passes str to F.g().a, and then
     * runs super.c(str).
     */
    @Override
    public void c(String str) {
        this.a(com.applovin.impl.b.a_2.c_2.h, com.applovin.impl.b.f_2.m);
        this.F.g().a(str);
        super.c(str);
    }

    @Override
    public void d() {
        a((ViewGroup) null);
    }

    @Override
    public void e() {
        // The timer on B is stopped before super.e() runs.
        this.B.c();
        super.e();
    }

    /**
     * When both ad() and ae() are negative, b(long) is never called. A non-negative ad() wins and
     * is passed on unchanged. Otherwise the base is aM().b() seconds when that is positive, else D
     * when that is positive, else 0. An offset of t() seconds is added when af() holds, and the
     * total is scaled by ae()/100.
     */
    @Override
    public void u() {
        long skipDelayMillis = 0;
        if (this.F.ad() >= 0 || this.F.ae() >= 0) {
            if (this.F.ad() >= 0) {
                skipDelayMillis = this.F.ad();
            } else {
                com.applovin.impl.b.n_2 videoDuration = this.F.aM();
                if (videoDuration != null && videoDuration.b() > 0) {
                    skipDelayMillis = 0 + TimeUnit.SECONDS.toMillis(videoDuration.b());
                } else if (this.D > 0) {
                    skipDelayMillis = 0 + this.D;
                }
                if (this.F.af()) {
                    // The int cast truncates t(), and offsets of zero or less are ignored.
                    int offsetSeconds = (int) this.F.t();
                    if (offsetSeconds > 0) {
                        skipDelayMillis += TimeUnit.SECONDS.toMillis(offsetSeconds);
                    }
                }
                // This line is reached only with ad() negative, so the outer test guarantees ae()
                // is non-negative. Example: ae()=50 and aM().b()=20 give 20000; af() with t()=4
                // makes 24000; 50/100 × 24000 = 12000 ms.
                skipDelayMillis = (long) ((((double) this.F.ae()) / 100.0d) * ((double) skipDelayMillis));
            }
            b(skipDelayMillis);
        }
    }

    @Override
    public void x() {
        super.x();
        // The same null reasoning as in h() applies; F.g().l() runs only once F is set.
        if (this.F != null) {
            this.F.g().l();
        }
    }

    @Override
    public void y() {
        super.y();
        // As in x(), the check skips F.g().m() while F is still unset.
        if (this.F != null) {
            this.F.g().m();
        }
    }
}

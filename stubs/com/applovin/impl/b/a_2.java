/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.b;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinAdType;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** A VAST ad: the ad JSON with the VAST documents' creatives, verifications and tracking events. */
public class a_2 extends com.applovin.impl.sdk.ad.e_2 {

    /** The kinds of VAST events. */
    public enum c_2 {
        /** Impression. */
        a,
        /** Video click. */
        b,
        c,
        /** Video tracking events. */
        d,
        /** Companion tracking events. */
        e,
        /** Icon shown. */
        f,
        /** Icon clicked. */
        g,
        /** Error. */
        h
    }

    /** The order in which the ad's parts are cached. */
    public enum b_2 {
        /** The companion's HTML first. */
        a,
        /** The video first. */
        b
    }

    private final long createdAtMillis;
    private final String title;
    private final String adSystem;
    @Nullable
    private final j_2 metadata;
    @Nullable
    private final n_2 linear;
    @Nullable
    private final com.applovin.impl.b.d_2 companion;
    @Nullable
    private final com.applovin.impl.b.c_2 verifications;
    private final Set<k_2> impressions;
    private final Set<k_2> errors;
    private volatile String html;
    private volatile boolean htmlCached;
    private volatile boolean cached;
    @Nullable
    private com.applovin.impl.sdk.a.g_2 tracker;

    private a_2(a_3 builder) {
        super(builder.adObject, builder.fullResponse, builder.source, builder.sdk);
        createdAtMillis = builder.createdAtMillis;
        title = builder.title;
        adSystem = builder.adSystem;
        metadata = builder.metadata;
        linear = builder.linear;
        companion = builder.companion;
        verifications = builder.verifications;
        impressions = builder.impressions;
        errors = builder.errors;
        i_2 resource = companion != null ? companion.b() : null;
        html = resource != null && resource.c() != null ? resource.c() : "";
    }

    /** The events of the kind under the given name; all of the kind when the name is empty. */
    public Set<k_2> a(c_2 type, String eventName) {
        switch (type) {
            case a:
                return impressions;
            case b:
                return linear != null ? linear.f() : Collections.emptySet();
            case d:
                return linear != null ? linear.a(eventName) : Collections.emptySet();
            case e:
                return companion != null ? companion.a(eventName) : Collections.emptySet();
            case f:
                return aP() != null ? aP().e() : Collections.emptySet();
            case g:
                return aP() != null ? aP().f() : Collections.emptySet();
            case h:
                return errors;
            default:
                return Collections.emptySet();
        }
    }

    /** The events of the kind that belong to the given group. */
    public Set<k_2> a(c_2 type, l_2 group) {
        return a(type, group.eventName);
    }

    static Set<k_2> select(Map<String, Set<k_2>> events, String eventName) {
        if (eventName != null && !eventName.isEmpty()) {
            Set<k_2> named = events.get(eventName);
            return named != null ? named : Collections.emptySet();
        }
        Set<k_2> all = new HashSet<>();
        for (Set<k_2> named : events.values()) {
            all.addAll(named);
        }
        return all;
    }

    /** The linear creative, or null. */
    @Nullable
    public n_2 aM() {
        return linear;
    }

    /** The media file to play, or null. */
    @Nullable
    public o_2 aN() {
        return linear != null && !linear.a().isEmpty() ? linear.a().get(0) : null;
    }

    /** The companion creative, or null. */
    @Nullable
    public com.applovin.impl.b.d_2 aO() {
        return companion;
    }

    /** The icon, or null. */
    @Nullable
    public g_2 aP() {
        return linear != null ? linear.e() : null;
    }

    /** Whether there is an icon to show. */
    public boolean aQ() {
        return aP() != null && aP().a() != null;
    }

    /** The companion's HTML. */
    public String aS() {
        return html;
    }

    /** The URL of the companion's resource, or null. */
    @Nullable
    public Uri aT() {
        i_2 resource = companion != null ? companion.b() : null;
        return resource != null ? resource.b() : null;
    }

    /** Whether the ad has a companion to show. */
    public boolean aU() {
        return m_2.c(this);
    }

    /** Whether the ad has a video to play. */
    public boolean aV() {
        return m_2.b(this);
    }

    /** The ad verifications, or null. */
    @Nullable
    public com.applovin.impl.b.c_2 aW() {
        return verifications;
    }

    /** The order in which the ad's parts are cached. */
    public b_2 l() {
        return aU() ? b_2.a : b_2.b;
    }

    /** Whether the video is cached before the other parts. */
    public boolean m() {
        return aV();
    }

    /** Marks the ad cached. */
    public void b() {
        cached = true;
    }

    /** Puts the companion's HTML in place, e.g. with its resources cached. */
    public void a(String html) {
        this.html = html != null ? html : "";
    }

    /** Marks the HTML cached. */
    public void a(boolean cached) {
        htmlCached = cached;
    }

    /** Whether the Open Measurement script goes into the HTML. */
    public boolean q() {
        return isOpenMeasurementEnabled();
    }

    /** The Open Measurement tracker of the ad. */
    public synchronized com.applovin.impl.sdk.a.g_2 g() {
        if (tracker == null) {
            tracker = new com.applovin.impl.sdk.a.g_2(this);
        }
        return tracker;
    }

    /** The skip offset in seconds, -1 when the video can't be skipped. */
    public long i() {
        long delay = ad();
        return delay >= 0 ? TimeUnit.MILLISECONDS.toSeconds(delay) : -1L;
    }

    /** The skip offset in milliseconds, -1 when the VAST gives none in time. */
    public long ad() {
        return linear != null && linear.c() >= 0 ? TimeUnit.SECONDS.toMillis(linear.c()) : -1L;
    }

    /** The skip offset in percent of the video, -1 when the VAST gives none in percent. */
    @Override
    public int ae() {
        return linear != null ? linear.d() : -1;
    }

    /** Whether the close delay adds to a skip offset in percent. */
    public boolean af() {
        return t() > 0;
    }

    /** The ad's title. */
    public String n() {
        return title;
    }

    public AppLovinAdType getType() {
        AppLovinAdType type = getAdZone().d();
        return type != null ? type : AppLovinAdType.REGULAR;
    }

    public long getCreatedAtMillis() {
        return createdAtMillis;
    }

    @Override
    public String toString() {
        return "a_2{id=" + getAdIdNumber() + ", adSystem=" + adSystem + ", title=" + title + ", metadata=" + metadata + "}";
    }

    /** Builds a VAST ad from what the VAST documents gave. */
    public static class a_3 {
        private com.applovin.impl.sdk.n_2 sdk;
        private JSONObject adObject;
        private JSONObject fullResponse;
        private com.applovin.impl.sdk.ad.b_2 source;
        private long createdAtMillis;
        private String title = "";
        private String adSystem = "";
        private j_2 metadata;
        private n_2 linear;
        private com.applovin.impl.b.d_2 companion;
        private com.applovin.impl.b.c_2 verifications;
        private Set<k_2> impressions = new HashSet<>();
        private Set<k_2> errors = new HashSet<>();

        public a_3 a(com.applovin.impl.sdk.n_2 sdk) {
            this.sdk = sdk;
            return this;
        }

        public a_3 a(JSONObject adObject) {
            this.adObject = adObject;
            return this;
        }

        public a_3 b(JSONObject fullResponse) {
            this.fullResponse = fullResponse;
            return this;
        }

        public a_3 a(com.applovin.impl.sdk.ad.b_2 source) {
            this.source = source;
            return this;
        }

        public a_3 a(long createdAtMillis) {
            this.createdAtMillis = createdAtMillis;
            return this;
        }

        public a_3 a(String title) {
            this.title = title;
            return this;
        }

        public a_3 b(String adSystem) {
            this.adSystem = adSystem;
            return this;
        }

        public a_3 a(j_2 metadata) {
            this.metadata = metadata;
            return this;
        }

        public a_3 a(n_2 linear) {
            this.linear = linear;
            return this;
        }

        public a_3 a(com.applovin.impl.b.d_2 companion) {
            this.companion = companion;
            return this;
        }

        public a_3 a(com.applovin.impl.b.c_2 verifications) {
            this.verifications = verifications;
            return this;
        }

        public a_3 a(Set<k_2> impressions) {
            this.impressions = impressions;
            return this;
        }

        public a_3 b(Set<k_2> errors) {
            this.errors = errors;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}

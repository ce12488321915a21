/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.ad;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.n_2;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;

import org.json.JSONObject;

/** An HTML ad of the SDK's ad server: its HTML, and the video that the HTML plays once cached. */
public class a_2 extends e_2 {

    private final long createdAtMillis = System.currentTimeMillis();
    private volatile String html;
    private volatile boolean htmlCached;
    private volatile boolean videoCached;
    @Nullable
    private volatile Uri cachedVideo;

    public a_2(JSONObject adObject, JSONObject fullResponse, b_2 source, n_2 sdk) {
        super(adObject, fullResponse, source, sdk);
        this.html = this.adObject.optString("html", "");
    }

    public long getCreatedAtMillis() {
        return createdAtMillis;
    }

    public AppLovinAdSize getSize() {
        AppLovinAdSize size = getAdZone().c();
        return size != null ? size : AppLovinAdSize.fromString(adObject.optString("ad_size", ""));
    }

    public AppLovinAdType getType() {
        AppLovinAdType type = getAdZone().d();
        return type != null ? type : AppLovinAdType.REGULAR;
    }

    /** The URL that the HTML's relative links resolve against. */
    public String aw() {
        return string("base_url");
    }

    /** The video's length in seconds, 0 when unknown. */
    public float l() {
        return (float) adObject.optDouble("video_duration_s", 0d);
    }

    /** The HTML. */
    public String b() {
        return html;
    }

    /** Puts other HTML in place, e.g. with its resources cached. */
    public void a(String html) {
        this.html = html != null ? html : "";
    }

    /** Marks the HTML cached. */
    public void a(boolean cached) {
        htmlCached = cached;
    }

    /** Whether the Open Measurement script goes into the HTML. */
    public boolean q() {
        return adObject.optBoolean("omsdk_inject_html", false);
    }

    /** The video that the HTML plays. */
    public String i() {
        return string("video");
    }

    /** The video's URL as the HTML holds it. */
    public String e() {
        return i();
    }

    /** Marks the video cached. */
    public void g() {
        videoCached = true;
    }

    /** The cached video. */
    public void a(Uri uri) {
        cachedVideo = uri;
    }
}

/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.ad;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.StringUtils;

import android.net.Uri;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An ad of the SDK's own ad server: its JSON, the whole answer it came in and the zone it is for. */
public abstract class e_2 extends AppLovinAdBase {

    protected final JSONObject fullResponse;
    private final com.applovin.impl.sdk.ad.d_2 adZone;
    private final b_2 source;

    public e_2(JSONObject adObject, JSONObject fullResponse, b_2 source, n_2 sdk) {
        super(adObject, sdk instanceof SdkCore ? (SdkCore) sdk : null);
        this.fullResponse = fullResponse != null ? fullResponse : new JSONObject();
        this.source = source;
        this.adZone = com.applovin.impl.sdk.ad.d_2.a(this.adObject.optString("zone_id", ""));
    }

    public JSONObject getOriginalFullResponse() {
        return fullResponse;
    }

    public com.applovin.impl.sdk.ad.d_2 getAdZone() {
        return adZone;
    }

    public b_2 getSource() {
        return source;
    }

    /** Where the ad's dark mask stands: a none, b top, c bottom, d left, e right. */
    public enum d_2 {
        a, b, c, d, e
    }

    @Nullable
    private volatile Uri cachedHtmlUri;
    @Nullable
    private volatile Uri cachedImageUri;
    @Nullable
    private volatile Uri cachedVideoUri;
    @Nullable
    private volatile com.applovin.impl.sdk.b.c_2 rewardResult;
    private volatile boolean shown;

    protected String string(String key) {
        return adObject.optString(key, "");
    }

    protected List<String> strings(String key) {
        List<String> values = new ArrayList<>();
        JSONArray array = adObject.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                values.add(array.optString(i));
            }
        }
        return values;
    }

    @Nullable
    protected Uri uri(String key) {
        String value = string(key);
        return value.isEmpty() ? null : Uri.parse(value);
    }

    /** The prefix of the ad's cached files. */
    public String L() {
        return string("cache_prefix");
    }

    /** The prefixes of the resources that are cached. */
    public List<String> I() {
        return strings("resource_cache_prefixes");
    }

    /** The HTML assets that are not to be cached. */
    public List<String> H() {
        return strings("invalid_html_assets");
    }

    public boolean shouldCancelHtmlCachingIfShown() {
        return adObject.optBoolean("cancel_html_caching_if_shown", false);
    }

    /** Whether the ad's HTML is cached when it loads. */
    public boolean aK() {
        return adObject.optBoolean("autocache_html", false);
    }

    public boolean hasShown() {
        return shown;
    }

    public void setHasShown(boolean shown) {
        this.shown = shown;
    }

    /** The ad's HTML. */
    public String d() {
        return string("html");
    }

    /** The cached HTML. */
    public void b(Uri uri) {
        cachedHtmlUri = uri;
    }

    /** The image to cache, or null. */
    @Nullable
    public Uri aC() {
        return uri("image_url");
    }

    /** The video to cache, or null. */
    @Nullable
    public Uri aD() {
        return uri("video_url");
    }

    /** The cached image. */
    public void c(Uri uri) {
        cachedImageUri = uri;
    }

    /** The cached video. */
    public void d(Uri uri) {
        cachedVideoUri = uri;
    }

    public boolean hasVideoUrl() {
        return cachedVideoUri != null || aD() != null;
    }

    /** The id of the mediated ad that this ad stands for, or "". */
    public String N() {
        return string("mediated_ad_id");
    }

    /** Whether the ad waits for its mediated ad to load. */
    public boolean M() {
        return StringUtils.isValidString(N());
    }

    public String getClCode() {
        return string("clcode");
    }

    /** The stage of the ad's reward validation. */
    public int ae() {
        return adObject.optInt("reward_stage", 0);
    }

    /** The result of the reward validation, or null. */
    @Nullable
    public com.applovin.impl.sdk.b.c_2 aG() {
        return rewardResult;
    }

    public void a(com.applovin.impl.sdk.b.c_2 result) {
        rewardResult = result;
    }

    /** Whether the reward is validated on the server. */
    public boolean aE() {
        return adObject.optBoolean("validate_reward", false);
    }

    /** Where the mask stands. */
    public d_2 aL() {
        try {
            return d_2.valueOf(string("mask_position"));
        } catch (IllegalArgumentException e) {
            return d_2.a;
        }
    }

    /** Whether the ad shows over a dark background. */
    public boolean aI() {
        return adObject.optBoolean("dark_background", false);
    }

    /** The ad's type. */
    public String p() {
        return string("type");
    }

    /** The ad's size. */
    public String v() {
        return string("size");
    }

    /** The seconds after which the close button shows, -1 when the ad sets none. */
    public long t() {
        return adObject.optLong("close_delay", -1L);
    }

    /** The video's length in milliseconds. */
    public long r() {
        return adObject.optLong("video_duration_ms", 0L);
    }

    /** The video's URL. */
    public String x() {
        return string("video_url");
    }

    /** Whether the ad renders with HTML. */
    public boolean f() {
        return adObject.optBoolean("html_rendering", false);
    }

    /** Where the ad's web content stands and how it fades, as the ad says. */
    public com.applovin.impl.adview.s_2 D() {
        return new com.applovin.impl.adview.s_2(adObject.optJSONObject("web_view_settings"));
    }

    /** The close button's size, in dp. */
    public int X() {
        return adObject.optInt("close_button_size", 30);
    }

    /** Whether the close button stands on the left. */
    public boolean ac() {
        return adObject.optBoolean("close_button_left", false);
    }

    /** Whether the close button stands on the left once the video ends. */
    public boolean ab() {
        return adObject.optBoolean("postitial_close_button_left", ac());
    }

    private com.applovin.impl.sdk.a.b_2 measurement;

    /** The ad's Open Measurement tracker. */
    public synchronized com.applovin.impl.sdk.a.b_2 o() {
        if (measurement == null) {
            measurement = new com.applovin.impl.sdk.a.c_2(this);
        }
        return measurement;
    }

    /** After how many milliseconds the reward is earned; -1 when the ad doesn't say. */
    public long ad() {
        return adObject.optLong("reward_start_ms", -1);
    }

    /** Whether the reward waits for the video's length. */
    public boolean af() {
        return adObject.optBoolean("reward_after_video", false);
    }

    /** How much of the countdown must pass, in percent. */
    public int R() {
        return adObject.optInt("countdown_percent", 100);
    }

    /** After how many milliseconds the ad's page is told that it shows. */
    public long S() {
        return adObject.optLong("page_visible_delay_ms", 0);
    }
}

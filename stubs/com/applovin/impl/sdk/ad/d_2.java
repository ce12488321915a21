/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.ad;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An ad zone, one object per zone id, with the format, size and type that the ad server gave it. */
public final class d_2 {

    private static final Map<String, d_2> ZONES = new ConcurrentHashMap<>();

    private final String id;
    @Nullable
    private volatile MaxAdFormat format;
    @Nullable
    private volatile AppLovinAdSize size;
    @Nullable
    private volatile AppLovinAdType type;

    private d_2(String id) {
        this.id = id;
    }

    /** The zone of an id. */
    public static d_2 a(String id) {
        String key = id != null ? id : "";
        d_2 zone = ZONES.get(key);
        if (zone == null) {
            zone = new d_2(key);
            d_2 previous = ZONES.putIfAbsent(key, zone);
            if (previous != null) {
                zone = previous;
            }
        }
        return zone;
    }

    /** Takes the format, size and type of the zone that an ad server's answer names. */
    public static void a(JSONObject response) {
        if (response == null || !response.has("zone_id")) {
            return;
        }
        d_2 zone = a(response.optString("zone_id", ""));
        String format = response.optString("ad_format", "");
        if (!format.isEmpty()) {
            zone.format = MaxAdFormat.formatFromString(format);
        }
        String size = response.optString("ad_size", "");
        if (!size.isEmpty()) {
            zone.size = AppLovinAdSize.fromString(size);
        }
        String type = response.optString("ad_type", "");
        if (!type.isEmpty()) {
            zone.type = AppLovinAdType.INCENTIVIZED.getLabel().equalsIgnoreCase(type) ? AppLovinAdType.INCENTIVIZED : AppLovinAdType.REGULAR;
        }
    }

    /** The zone's ad format, or null while unknown. */
    @Nullable
    public MaxAdFormat b() {
        return format;
    }

    /** The zone's ad size, or null while unknown. */
    @Nullable
    public AppLovinAdSize c() {
        return size;
    }

    /** The zone's ad type, or null while unknown. */
    @Nullable
    public AppLovinAdType d() {
        return type;
    }

    /** Whether the zone's ads are rewarded. */
    public boolean e() {
        return type == AppLovinAdType.INCENTIVIZED;
    }

    /** The zone's id. */
    public String a() {
        return id;
    }

    @Override
    public String toString() {
        return "AdZone{id=" + id + "}";
    }
}

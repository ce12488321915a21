/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.b;

import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.utils.s_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A VAST linear creative: its length, skip offset, media files, icon, clicks and tracking events. */
public class n_2 {

    private final List<o_2> mediaFiles = new ArrayList<>();
    private final Map<String, Set<k_2>> trackingEvents = new HashMap<>();
    private final Set<k_2> clickTrackers = new HashSet<>();
    private long durationSeconds;
    private long skipOffsetSeconds = -1;
    private int skipOffsetPercent = -1;
    @Nullable
    private g_2 icon;

    /** Reads a Linear node into the creative of the outer wrappers (a new one when none). */
    public static n_2 a(s_2 node, @Nullable n_2 previous, e_2 vastContext, com.applovin.impl.sdk.n_2 sdk) {
        n_2 linear = previous != null ? previous : new n_2();
        s_2 duration = node.b("Duration");
        if (duration != null && duration.c() != null) {
            long seconds = seconds(duration.c());
            if (seconds > 0) {
                linear.durationSeconds = seconds;
            }
        }
        String skipOffset = node.b().get("skipoffset");
        if (skipOffset != null) {
            skipOffset = skipOffset.trim();
            if (skipOffset.endsWith("%")) {
                try {
                    linear.skipOffsetPercent = Integer.parseInt(skipOffset.substring(0, skipOffset.length() - 1).trim());
                } catch (NumberFormatException ignored) {
                }
            } else {
                linear.skipOffsetSeconds = seconds(skipOffset);
            }
        }
        s_2 files = node.b("MediaFiles");
        if (files != null) {
            for (s_2 file : files.a("MediaFile")) {
                String url = file.c() != null ? file.c().trim() : null;
                if (URLUtil.isValidUrl(url)) {
                    linear.mediaFiles.add(new o_2(Uri.parse(url)));
                }
            }
        }
        s_2 events = node.b("TrackingEvents");
        if (events != null) {
            m_2.a(events, linear.trackingEvents, vastContext, sdk);
        }
        s_2 clicks = node.b("VideoClicks");
        if (clicks != null) {
            m_2.a(clicks.a("ClickTracking"), linear.clickTrackers, vastContext, sdk);
        }
        s_2 icons = node.b("Icons");
        s_2 iconNode = icons != null ? icons.b("Icon") : null;
        if (iconNode != null && linear.icon == null) {
            linear.icon = g_2.a(iconNode, sdk);
        }
        return linear;
    }

    /** Seconds of a VAST time, HH:MM:SS(.mmm); -1 when it can't be read. */
    private static long seconds(String time) {
        String[] parts = time.trim().split(":");
        if (parts.length != 3) {
            return -1;
        }
        try {
            return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + (long) Double.parseDouble(parts[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The media files. */
    public List<o_2> a() {
        return mediaFiles;
    }

    /** The video's length in seconds, 0 when unknown. */
    public long b() {
        return durationSeconds;
    }

    long c() {
        return skipOffsetSeconds;
    }

    int d() {
        return skipOffsetPercent;
    }

    @Nullable
    g_2 e() {
        return icon;
    }

    Set<k_2> f() {
        return clickTrackers;
    }

    Set<k_2> a(String eventName) {
        return a_2.select(trackingEvents, eventName);
    }
}

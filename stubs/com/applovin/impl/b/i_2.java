/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.b;

import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.utils.s_2;

/** The resource that a VAST companion shows: a static file, an iframe or HTML, by URL or inline. */
public class i_2 {

    /** The kinds of resource. */
    public enum a_2 {
        /** None. */
        a,
        /** A static file. */
        b,
        /** An iframe. */
        c,
        /** HTML. */
        d
    }

    private final a_2 type;
    @Nullable
    private volatile Uri uri;
    @Nullable
    private volatile String html;

    private i_2(a_2 type, @Nullable Uri uri, @Nullable String html) {
        this.type = type;
        this.uri = uri;
        this.html = html;
    }

    /** The resource of a companion node, or null when it holds none. */
    @Nullable
    static i_2 a(s_2 companion) {
        String[] names = {"StaticResource", "IFrameResource", "HTMLResource"};
        a_2[] types = {a_2.b, a_2.c, a_2.d};
        for (int i = 0; i < names.length; i++) {
            s_2 node = companion.b(names[i]);
            String text = node != null && node.c() != null ? node.c().trim() : null;
            if (URLUtil.isValidUrl(text)) {
                return new i_2(types[i], Uri.parse(text), null);
            }
            if (types[i] == a_2.d && StringUtils.isValidString(text)) {
                return new i_2(a_2.d, null, text);
            }
        }
        return null;
    }

    /** The kind of resource. */
    public a_2 a() {
        return type;
    }

    /** Puts the cached file in place of the URL. */
    public void a(Uri cachedUri) {
        uri = cachedUri;
    }

    /** Puts the HTML in place, e.g. with its resources cached. */
    public void a(String html) {
        this.html = html;
    }

    /** The resource's URL, or null. */
    @Nullable
    public Uri b() {
        return uri;
    }

    /** The resource's HTML, or null. */
    @Nullable
    public String c() {
        return html;
    }
}

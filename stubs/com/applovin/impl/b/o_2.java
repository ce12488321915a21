/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.b;

import android.net.Uri;

import androidx.annotation.Nullable;

/** A media file of a VAST linear creative: its source and, once cached, the local copy. */
public class o_2 {

    private final Uri source;
    @Nullable
    private volatile Uri cached;

    public o_2(Uri source) {
        this.source = source;
    }

    /** The file to play: the cached copy when there is one. */
    public Uri a() {
        Uri local = cached;
        return local != null ? local : source;
    }

    /** Puts the cached copy in place. */
    public void a(Uri cachedUri) {
        cached = cachedUri;
    }

    /** The file's source. */
    public Uri b() {
        return source;
    }

    @Override
    public String toString() {
        return "o_2{source=" + source + ", cached=" + cached + "}";
    }
}

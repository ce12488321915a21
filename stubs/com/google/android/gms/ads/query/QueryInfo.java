/*
 * Stand-in for the Google Mobile Ads SDK's QueryInfo (19.x API). The signals come from the Play
 * services ad service, which is not here: generate always reports a failure to its callback.
 */
package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

public class QueryInfo {

    private final String query;

    public QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        callback.onFailure("Ad service unavailable: no signals for " + format);
    }
}

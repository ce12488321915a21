/*
 * Stand-in for the Google Mobile Ads SDK's QueryInfoGenerationCallback (19.x API).
 */
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {

    public void onFailure(String error) {
    }

    public void onSuccess(QueryInfo queryInfo) {
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK's query AdInfo (19.x API): a query info and the ad string
 * that goes with it.
 */
package com.google.android.gms.ads.query;

public class AdInfo {

    private final QueryInfo queryInfo;
    private final String adString;

    public AdInfo(QueryInfo queryInfo, String adString) {
        this.queryInfo = queryInfo;
        this.adString = adString;
    }
}

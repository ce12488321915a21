/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (19.x API): an ad request and its builder,
 * carrying the query info that it was built with.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.query.AdInfo;

public class AdRequest {

    private final AdInfo adInfo;

    private AdRequest(Builder builder) {
        this.adInfo = builder.adInfo;
    }

    public static class Builder {

        private AdInfo adInfo;

        public Builder setAdInfo(AdInfo adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.network;

import java.util.HashMap;
import java.util.Map;

/** A request to the ad server: its URL, backup URL, query, body and whether to retry or cache it. */
public class NetworkRequest2 {

    public final String url;
    public final String baseUrl;
    public final Map<String, String> queryParams;
    public final Map<String, Object> postBody;
    public final boolean shouldRetry;
    public final boolean shouldCache;

    private NetworkRequest2(Builder builder) {
        this.url = builder.url;
        this.baseUrl = builder.baseUrl;
        this.queryParams = builder.queryParams;
        this.postBody = builder.postBody;
        this.shouldRetry = builder.shouldRetry;
        this.shouldCache = builder.shouldCache;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String url;
        private String baseUrl;
        private Map<String, String> queryParams = new HashMap<>();
        private Map<String, Object> postBody = new HashMap<>();
        private boolean shouldRetry = true;
        private boolean shouldCache;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setQueryParams(Map<String, String> queryParams) {
            this.queryParams = queryParams;
            return this;
        }

        public Builder setPostBody(Map<String, Object> postBody) {
            this.postBody = postBody;
            return this;
        }

        public Builder setShouldRetry(boolean shouldRetry) {
            this.shouldRetry = shouldRetry;
            return this;
        }

        public Builder setShouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        public NetworkRequest2 build() {
            return new NetworkRequest2(this);
        }
    }
}

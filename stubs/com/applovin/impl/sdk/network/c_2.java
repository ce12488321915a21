/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.network;

import com.applovin.impl.sdk.n_2;

import java.util.Map;

import org.json.JSONObject;

/**
 * A request to the ad server (named NetworkRequest in the other tree files): its URL, method, backup
 * URL, query, headers, body, the response to give when none comes, and how it is sent and retried.
 */
public class c_2<T> {

    private String url;
    private String method;
    private final String backupUrl;
    private final Map<String, String> queryParams;
    private final Map<String, String> headers;
    private final JSONObject body;
    private final T emptyResponse;
    private final int timeoutMillis;
    private final int retries;
    private int remainingRetries;
    private final int retryDelayMillis;
    private final boolean exponentialRetries;
    private final boolean retryOnAllErrors;
    private final boolean encodingEnabled;
    private final boolean gzipBody;

    public c_2(a_2<T> builder) {
        this.url = builder.b;
        this.method = builder.a;
        this.backupUrl = builder.c;
        this.queryParams = builder.d;
        this.headers = builder.e;
        this.body = builder.f;
        this.emptyResponse = builder.g;
        this.timeoutMillis = builder.h;
        this.retries = builder.i;
        this.remainingRetries = builder.i;
        this.retryDelayMillis = builder.j;
        this.exponentialRetries = builder.k;
        this.retryOnAllErrors = builder.l;
        this.encodingEnabled = builder.m;
        this.gzipBody = builder.n;
    }

    public static <T> a_2<T> a(n_2 sdk) {
        return new a_2<>(sdk);
    }

    /** The URL. */
    public String a() {
        return url;
    }

    public void a(String url) {
        this.url = url;
    }

    /** Sets the retries left. */
    public void a(int remainingRetries) {
        this.remainingRetries = remainingRetries;
    }

    /** The HTTP method. */
    public String b() {
        return method;
    }

    /** Sets the HTTP method. */
    public void b(String method) {
        this.method = method;
    }

    public Map<String, String> c() {
        return queryParams;
    }

    public Map<String, String> d() {
        return headers;
    }

    public JSONObject e() {
        return body;
    }

    public String f() {
        return backupUrl;
    }

    /** The response given when the server sends none. */
    public T g() {
        return emptyResponse;
    }

    /** The retries left. */
    public int h() {
        return remainingRetries;
    }

    /** The retries made so far. */
    public int i() {
        return retries - remainingRetries;
    }

    public int j() {
        return timeoutMillis;
    }

    public int k() {
        return retryDelayMillis;
    }

    public boolean l() {
        return exponentialRetries;
    }

    public boolean m() {
        return retryOnAllErrors;
    }

    public boolean n() {
        return encodingEnabled;
    }

    public boolean o() {
        return gzipBody;
    }

    public static class a_2<T> {

        protected String a;
        protected String b;
        protected String c;
        protected Map<String, String> d;
        protected Map<String, String> e;
        protected JSONObject f;
        protected T g;
        protected int h;
        protected int i;
        protected int j;
        protected boolean k;
        protected boolean l;
        protected boolean m = true;
        protected boolean n;

        public a_2(n_2 sdk) {
            h = sdk.a(com.applovin.impl.sdk.c.b_2.cV);
            j = sdk.a(com.applovin.impl.sdk.c.b_2.cU);
        }

        public a_2<T> a(String url) {
            b = url;
            return this;
        }

        public a_2<T> b(String method) {
            a = method;
            return this;
        }

        public a_2<T> c(String backupUrl) {
            c = backupUrl;
            return this;
        }

        public a_2<T> a(Map<String, String> queryParams) {
            d = queryParams;
            return this;
        }

        public a_2<T> b(Map<String, String> headers) {
            e = headers;
            return this;
        }

        public a_2<T> a(JSONObject body) {
            f = body;
            return this;
        }

        @SuppressWarnings("unchecked")
        public a_2<T> a(Object emptyResponse) {
            g = (T) emptyResponse;
            return this;
        }

        public a_2<T> a(int timeoutMillis) {
            h = timeoutMillis;
            return this;
        }

        public a_2<T> b(int retries) {
            i = retries;
            return this;
        }

        public a_2<T> c(int retryDelayMillis) {
            j = retryDelayMillis;
            return this;
        }

        public a_2<T> a(boolean exponentialRetries) {
            k = exponentialRetries;
            return this;
        }

        public a_2<T> b(boolean retryOnAllErrors) {
            l = retryOnAllErrors;
            return this;
        }

        public a_2<T> c(boolean encodingEnabled) {
            m = encodingEnabled;
            return this;
        }

        public a_2<T> d(boolean gzipBody) {
            n = gzipBody;
            return this;
        }

        public c_2<T> a() {
            return new c_2<>(this);
        }
    }
}

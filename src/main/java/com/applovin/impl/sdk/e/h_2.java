/*
 * Base task for request tasks built around an ad object, with subclasses supplying b(), c() and
 * a(JSONObject). run() updates shared counters, consumes any one-time custom post body, and builds
 * a request in one of two modes chosen by setting dl: a JSON body, or parameters flattened into a
 * string map. The request is sent through a u_2 task. A 200 response goes to b(response), which
 * applies settings and queues the follow-up task from a(JSONObject). Any other code, a network
 * failure or an exception while building the request goes to a(int).
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * {@link h_2} represents a common representation for postback requests. To handle specific response, override this task and implement {@link h_2#a(JSONObject)}.
 */
public abstract class h_2 extends a_2 {

    /**
     * Used for the request parameters and, through a.e(), for the choice made in h().
     */
    public final com.applovin.impl.sdk.ad.d_2 a;

    public h_2(final com.applovin.impl.sdk.ad.d_2 ad, final String tag, final com.applovin.impl.sdk.n_2 sdk) {
        super(tag, sdk);

        this.a = ad;
    }

    /**
     * XORs the data in place with the repeating key and reads the result as UTF-8.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void run() {
        if (com.applovin.impl.sdk.v_2.a()) {
            d.b(c, xorDecode(new byte[]{}, new byte[]{-84, 80}) + a);
        }

        // When setting dO is on, a connected VPN is only logged; the request is still sent.
        if (b.a(com.applovin.impl.sdk.c.b_2.dO).booleanValue()) {
            if (Utils.isVPNConnected()) {
                if (com.applovin.impl.sdk.v_2.a()) {
                    d.b(c, xorDecode(new byte[]{}, new byte[]{-5, 69}));
                }
            }
        }

        // Each run increments counter f_2.a, and the first run, when f_2.d is still 0, records the
        // current time as the start of the stats window that a(counters) checks.
        final com.applovin.impl.sdk.d.g_2 counters = b.W();
        counters.a(com.applovin.impl.sdk.d.f_2.a);
        if (counters.b(com.applovin.impl.sdk.d.f_2.d) == 0) {
            counters.b(com.applovin.impl.sdk.d.f_2.d, System.currentTimeMillis());
        }

        try {
            String baseUrl = null;
            Map<String, String> postBody = null;
            // The custom body is read and cleared in one call, so it is used by at most one
            // request.
            JSONObject realCustomPostBody = b.v().getAndResetCustomPostBody();

            // JSON mode: the parameters built from a() go into a JSONObject body, and any custom
            // body is merged over them. The post body map carries a fresh random UUID plus the
            // value of b.C() unless setting eA is on.
            if (b.a(com.applovin.impl.sdk.c.b_2.dl).booleanValue()) {
                baseUrl = CryptoTables.codec.decode(new byte[]{}, new byte[]{56, -45});
                final JSONObject params = new JSONObject(b.Y().a(a(), false, true));
                postBody = CollectionUtils.map();
                postBody.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), UUID.randomUUID().toString());
                if (!b.a(com.applovin.impl.sdk.c.b_2.eA).booleanValue()) {
                    postBody.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), b.C());
                }

                if (realCustomPostBody != null) {
                    JsonUtils.putAll(params, realCustomPostBody);
                }

                realCustomPostBody = params;
            } else {
                // Map mode: the parameters are stringified into postBody, and a custom body, if
                // one was taken, is sent as the body to a different base URL.
                baseUrl = xorDecode(new byte[]{}, new byte[]{-119, 99});
                postBody = Utils.stringifyObjectMap(b.Y().a(a(), false, false));

                if (realCustomPostBody != null) {
                    baseUrl = xorDecode(new byte[]{}, new byte[]{91, 98});
                } else {
                    realCustomPostBody = null;
                }
            }

            // Add custom parameters if in demo mode
            if (Utils.isDspDemoApp(f())) {
                postBody.putAll(b.v().getAndResetCustomQueryParams());
            }

            // Runs after the counters were updated above, so a run that opens a new window resets
            // counters f_2.e and f_2.f.
            a(counters);

            // Build network request
            com.applovin.impl.sdk.network.c_2.a_2 networkRequestBuilder;
            // The subclass supplies b() and c(). Both the postBody map and the map from i() are
            // added, together with an empty JSONObject and four configured values: cZ, da, db and
            // cY.
            networkRequestBuilder = ((com.applovin.impl.sdk.network.c_2.a_2) com.applovin.impl.sdk.network.c_2.a(b)
                    .a(b())
                    .c(c())
                    .a(postBody)
                    .b(baseUrl)
                    .b(i()))
                    .a((Object) new JSONObject())
                    .a(b.a(com.applovin.impl.sdk.c.b_2.cZ).intValue())
                    .a(b.a(com.applovin.impl.sdk.c.b_2.da).booleanValue())
                    .b(b.a(com.applovin.impl.sdk.c.b_2.db).booleanValue())
                    .b(b.a(com.applovin.impl.sdk.c.b_2.cY).intValue());

            // Replaces the builder's empty JSONObject only when a body exists; flag eI is applied
            // only in that case.
            if (realCustomPostBody != null) {
                networkRequestBuilder.a(realCustomPostBody);
                networkRequestBuilder.d(b.a(com.applovin.impl.sdk.c.b_2.eI).booleanValue());
            }

            com.applovin.impl.sdk.network.c_2 networkRequest = networkRequestBuilder.a();

            u_2<JSONObject> networkTask = new u_2<JSONObject>(networkRequest, b) {
                @Override
                public void a(JSONObject response, int responseCode) {
                    // Only code 200 counts as success. Any other code arriving through this
                    // callback is handled as an error, the same as a failed request.
                    if (responseCode == 200) {
                        // Two long values from the task's f are written into the response before
                        // b(response) reads it.
                        JsonUtils.putLong(response,
                                xorDecode(new byte[]{}, new byte[]{-49, -92}), f.a());
                        JsonUtils.putLong(response,
                                xorDecode(new byte[]{}, new byte[]{74, -113}), f.b());

                        h_2.this.b(response);
                    } else {
                        h_2.this.a(responseCode);
                    }
                }

                @Override
                public void a(int responseCode, String message, JSONObject response) {
                    h_2.this.a(responseCode);
                }
            };

            networkTask.a(com.applovin.impl.sdk.c.b_2.ba);
            networkTask.b(com.applovin.impl.sdk.c.b_2.bb);

            b.V().a(networkTask);
        } catch (Throwable th) {
            if (com.applovin.impl.sdk.v_2.a()) {
                d.b(c, xorDecode(new byte[]{}, new byte[]{-68, 24}) + a, th);
            }

            a(0);
        }
    }

    /**
     * Restarts the stats window once it is older than the configured dr minutes. With dr = 30 the
     * limit is 1,800,000 ms, so a window that started 2,000,000 ms ago is restarted at now and
     * counters f_2.e and f_2.f are passed to c().
     */
    private void a(final com.applovin.impl.sdk.d.g_2 counters) {
        final long statsStartTimestamp = counters.b(com.applovin.impl.sdk.d.f_2.d);
        final long now = System.currentTimeMillis();
        final int interval = b.a(com.applovin.impl.sdk.c.b_2.dr).intValue();

        if ((now - statsStartTimestamp) > TimeUnit.MINUTES.toMillis(interval)) {
            counters.b(com.applovin.impl.sdk.d.f_2.d, now);
            counters.c(com.applovin.impl.sdk.d.f_2.e);
            counters.c(com.applovin.impl.sdk.d.f_2.f);
        }
    }

    /**
     * Subclasses may override this to react to errors. Here the error is logged, and code -800
     * also increments counter f_2.j.
     */
    public void a(int errorCode) {
        if (com.applovin.impl.sdk.v_2.a()) {
            d.e(c, xorDecode(new byte[]{}, new byte[]{-112, -123}) + a + xorDecode(new byte[]{}, new byte[]{90, -102}) + errorCode);
        }

        if (errorCode == -800) {
            b.W().a(com.applovin.impl.sdk.d.f_2.j);
        }
    }

    /**
     * The three utility calls and d_2.a(response) run before the follow-up task is built, and that
     * task is queued right away through b.V().
     */
    public void b(final JSONObject response) {
        com.applovin.impl.sdk.utils.i_2.d(response, b);
        com.applovin.impl.sdk.utils.i_2.c(response, b);
        com.applovin.impl.sdk.utils.i_2.e(response, b);

        com.applovin.impl.sdk.ad.d_2.a(response);

        b.V().a(a(response));
    }

    public com.applovin.impl.sdk.ad.b_2 h() {
        return a.e() ? com.applovin.impl.sdk.ad.b_2.b : com.applovin.impl.sdk.ad.b_2.c;
    }

    public abstract String b();

    public abstract String c();

    /**
     * Builds up to three entries: a.a() always, and the labels of a.c() and a.d() only when they
     * are non-null. Both request modes pass this map to b.Y().a, so an override changes the
     * parameters sent.
     */
    public Map<String, String> a() {
        final Map<String, String> postBody = CollectionUtils.map(4);
        postBody.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), a.a());
        if (a.c() != null) {
            postBody.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), a.c().getLabel());
        }
        if (a.d() != null) {
            postBody.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), a.d().getLabel());
        }
        return postBody;
    }

    /**
     * Same three entries as a(), but not overridable; this map is always added to the request
     * builder through b(i()).
     */
    private Map<String, String> i() {
        final Map<String, String> postParams = CollectionUtils.map(3);
        postParams.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), a.a());
        if (a.c() != null) {
            postParams.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), a.c().getLabel());
        }
        if (a.d() != null) {
            postParams.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), a.d().getLabel());
        }
        return postParams;
    }

    /**
     * Parses response from this ad postback and return task that needs to be executed immediately
     */
    public abstract a_2 a(JSONObject response);
}

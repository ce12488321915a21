/*
 * Sends one postback request and reports the outcome to an optional AppLovinPostbackListener.
 * run() first rejects a request whose a.a() string is not valid, failing with code -900 without
 * any network call. When a.r() is true the request is handed to com.applovin.impl.adview.d_2, and
 * a failure there falls back to a(). a() queues a u_2 network task whose callbacks notify the
 * listener and, when the request's p() is true, forward the result to b.aj(). A successful string
 * response from a URL matching a configured prefix is also parsed as JSON and applied to the SDK
 * through three utility calls.
 */
package com.applovin.impl.sdk.e;

import android.text.TextUtils;

import com.applovin.impl.sdk.task.o_2;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.sdk.AppLovinPostbackListener;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This sub-task is responsible for submisting postbacks.
 */
public class g_2 extends a_2 {

    private final com.applovin.impl.sdk.network.i_2 a;
    private final AppLovinPostbackListener e;
    private final o_2.a_2 f;

    public g_2(final com.applovin.impl.sdk.network.i_2 request, final o_2.a_2 queuePriority, final com.applovin.impl.sdk.n_2 sdk,
               final AppLovinPostbackListener listener) {
        super(xorDecode(new byte[]{}, new byte[]{62, 20}), sdk);
        if (request == null) {
            // Rejecting null here means every later dereference of field a can assume a request
            // exists; the listener and priority may still be null.
            throw new IllegalArgumentException(xorDecode(new byte[]{}, new byte[]{116, 13}));
        }

        this.a = request;
        this.e = listener;
        this.f = queuePriority;
    }

    /**
     * XORs the data in place with the repeating key and reads the result as UTF-8.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index j restarts at 0 once it passes the end of the key, so the key repeats
        // across the data, which is overwritten in place.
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
        // On an invalid string the task ends here: nothing is queued, and the listener, if any,
        // gets the fixed error code -900.
        if (!StringUtils.isValidString(a.a())) {
            if (com.applovin.impl.sdk.v_2.a()) {
                d.c(c, xorDecode(new byte[]{}, new byte[]{-16, 35}));
            }

            if (e != null) {
                e.onPostbackFailure(a.a(), -900);
            }

            return;
        }

        // On success the listener receives a.a() rather than the callback's url argument. On
        // failure the error is not reported; control falls through to the network path, and only
        // that path's result reaches the listener.
        if (a.r()) {
            com.applovin.impl.adview.d_2.a(a, d(), new AppLovinPostbackListener() {
                @Override
                public void onPostbackSuccess(String url) {
                    if (e != null) {
                        e.onPostbackSuccess(a.a());
                    }
                }

                @Override
                public void onPostbackFailure(String url, int errorCode) {
                    g_2.this.a();
                }
            });
        } else {
            a();
        }
    }

    private void a() {
        // The anonymous field a below shadows the outer request field, so the request must be
        // reached as g_2.this.a inside the callbacks.
        u_2<Object> networkTask = new u_2<Object>(a, d()) {
            public final String a = g_2.this.a.a();

            @Override
            public void a(final int code, final String message, final Object details) {
                if (com.applovin.impl.sdk.v_2.a()) {
                    d.e(c,
                            xorDecode(new byte[]{}, new byte[]{-91, 59}) +
                                    code +
                                    xorDecode(new byte[]{}, new byte[]{-59, -98}) +
                                    a);
                }

                if (g_2.this.e != null) {
                    g_2.this.e.onPostbackFailure(a, code);
                }

                if (g_2.this.a.p()) {
                    b.aj().a(g_2.this.a.q(), a, code, details, message, false);
                }
            }

            @Override
            public void a(final Object details, final int responseCode) {
                // Only string details from a URL starting with one of the aX prefixes are parsed.
                // The loop stops at the first prefix whose body parses as JSON; a JSONException is
                // ignored and later prefixes are still tried. The listener is told of success
                // whether or not anything was parsed.
                if (details instanceof String) {
                    for (final String prefix : b.b(com.applovin.impl.sdk.c.b_2.aX)) {
                        if (a.startsWith(prefix)) {
                            final String detailsStr = (String) details;
                            if (!TextUtils.isEmpty(detailsStr)) {
                                try {
                                    final JSONObject settings = new JSONObject(detailsStr);
                                    com.applovin.impl.sdk.utils.i_2.d(settings, b);
                                    com.applovin.impl.sdk.utils.i_2.c(settings, b);
                                    com.applovin.impl.sdk.utils.i_2.e(settings, b);

                                    break;
                                } catch (JSONException ignored) {
                                }
                            }
                        }
                    }
                }

                if (g_2.this.e != null) {
                    g_2.this.e.onPostbackSuccess(a);
                }

                if (g_2.this.a.p()) {
                    b.aj().a(g_2.this.a.q(), a, responseCode, details, null, true);
                }
            }
        };

        // The priority must be set before the task is handed to d().V(), which queues it.
        networkTask.a(f);
        d().V().a(networkTask);
    }
}

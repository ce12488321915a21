/*
 * Task that gets a URI from the held spec through com.applovin.impl.b.m_2.a, fetches it as a
 * com.applovin.impl.sdk.utils.s_2 result, and on success queues an r_2 task built from that
 * result, the spec, the listener and b. Both the request task and the follow-up task are queued
 * through b.V().a. Each failure path ends in the private a(int): no valid URI, a throw while
 * building or queueing the request, or an error callback.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.sdk.AppLovinAdLoadListener;

import java.nio.charset.StandardCharsets;

class x_2 extends a_2 {

    private final com.applovin.impl.b.e_2 a;
    private final AppLovinAdLoadListener e;

    public x_2(com.applovin.impl.b.e_2 adSpec, AppLovinAdLoadListener listener, com.applovin.impl.sdk.n_2 sdk) {
        super(xorToString(new byte[] {}, new byte[] {107, -28}), sdk);
        this.e = listener;
        this.a = adSpec;
    }

    // XORs the data with the repeating key and decodes the result as UTF-8.
    private static String xorToString(byte[] data, byte[] key) {
        int dataLen = data.length;
        int keyLen = key.length;
        for (int i = 0, k = 0; i < dataLen; i++, k++) {
            if (k >= keyLen) k = 0;
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void run() {
        String uri = com.applovin.impl.b.m_2.a(a);
        if (StringUtils.isValidString(uri)) {
            if (com.applovin.impl.sdk.v_2.a()) {
                d.b(c, xorToString(new byte[] {}, new byte[] {31, -48}) + a.a() + xorToString(new byte[] {}, new byte[] {-110, 56}) + uri);
            }
            try {
                com.applovin.impl.sdk.network.c_2 request = com.applovin.impl.sdk.network.c_2
                    .a(b)
                    .a(uri)
                    .b(xorToString(new byte[] {}, new byte[] {-25, 91}))
                    .a(com.applovin.impl.sdk.utils.s_2.a)
                    .a(b.a(com.applovin.impl.sdk.c.b_2.ew).intValue())
                    .b(b.a(com.applovin.impl.sdk.c.b_2.ex).intValue())
                    .c(false)
                    .a();
                // The callbacks fire later, after run has returned. Their errors go to a(int)
                // directly, not through the a(-1) at the end of run.
                u_2<com.applovin.impl.sdk.utils.s_2> requestTask = new u_2<com.applovin.impl.sdk.utils.s_2>(request, b) {
                    @Override
                    public void a(int statusCode, String error, com.applovin.impl.sdk.utils.s_2 vastRoot) {
                        if (com.applovin.impl.sdk.v_2.a()) {
                            d.e(c, xorToString(new byte[] {}, new byte[] {-67, 41}) + statusCode);
                        }
                        x_2.this.a(statusCode);
                    }

                    @Override
                    public void a(com.applovin.impl.sdk.utils.s_2 vastRoot, int statusCode) {
                        // The listener is not called here; it is handed to r_2 together with the
                        // parsed result.
                        r_2 preloadTask = r_2.a(vastRoot, x_2.this.a, x_2.this.e, x_2.this.b);
                        b.V().a(preloadTask);
                    }
                };
                b.V().a(requestTask);
                // Returning here keeps the a(-1) below from running once the request task has been
                // queued.
                return;
            } catch (Throwable th) {
                if (com.applovin.impl.sdk.v_2.a()) {
                    d.b(c, xorToString(new byte[] {}, new byte[] {88, 70}), th);
                }
            }
        } else {
            if (com.applovin.impl.sdk.v_2.a()) {
                d.e(c, xorToString(new byte[] {}, new byte[] {1, -125}));
            }
        }
        // Reached only when the URI is not a valid string or the try block threw. Since -1 is
        // neither -1009 nor -1001, a(-1) passes f_2.f with code -1 to m_2.a.
        a(-1);
    }

    private void a(int code) {
        if (com.applovin.impl.sdk.v_2.a()) {
            d.e(c, xorToString(new byte[] {}, new byte[] {22, -81}) + code);
        }
        // For -1009 the listener is told directly, and only if it is non-null; m_2.a is skipped.
        if (code == -1009) {
            if (e != null) {
                e.failedToReceiveAd(code);
            }
        } else {
            // -1001 selects f_2.g and any other code selects f_2.f. For example, status 404 gives
            // f_2.f and -1001 gives f_2.g, each passed on with its code.
            com.applovin.impl.b.f_2 adLoadResult = code == -1001 ? com.applovin.impl.b.f_2.g : com.applovin.impl.b.f_2.f;
            com.applovin.impl.b.m_2.a(a, e, adLoadResult, code, b);
        }
    }
}

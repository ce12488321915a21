/*
 * Prepares the ad held in e and records its timing. run() calls super.run(), then runs c(), i(),
 * j() and k() in an order chosen from e.f() and the flags set by a(boolean) and b(boolean); j()
 * rebuilds and stores the HTML, and k() swaps in a Uri. Afterwards it reports the ad and its fetch
 * latency, then calls a(e) and a().
 */
package com.applovin.impl.sdk.e;

import android.net.Uri;

import com.applovin.sdk.AppLovinAdLoadListener;

import app.dialog3.CommonHelper;

import java.nio.charset.StandardCharsets;

public class d_2 extends c_2 {

    private final com.applovin.impl.sdk.ad.a_2 e;
    private boolean g;
    private boolean f;

    public d_2(com.applovin.impl.sdk.ad.a_2 ad, com.applovin.impl.sdk.n_2 sdk, AppLovinAdLoadListener appLovinAdLoadListener) {
        super(xorDecode(new byte[]{}, new byte[]{-6, 49}), ad, sdk, appLovinAdLoadListener);
        this.e = ad;
    }

    // Decodes a string by XOR-ing its bytes in place with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private void j() {
        if (com.applovin.impl.sdk.v_2.a()) {
            d.b(c, xorDecode(new byte[]{}, new byte[]{88, -17}));
        }

        // The HTML goes through b.ao().a only when both e.q() and open measurement are enabled;
        // e.a(true) follows the stored HTML.
        final String html = a(e.b(), a.I(), e);
        final String modifiedHtml;

        if (e.q() && e.isOpenMeasurementEnabled()) {
            modifiedHtml = b.ao().a(html);
        } else {
            modifiedHtml = html;
        }

        e.a(modifiedHtml);
        e.a(true);

        if (com.applovin.impl.sdk.v_2.a()) {
            d.b(c, xorDecode(new byte[]{}, new byte[]{13, -56}) + e.getAdIdNumber());
        }

        d.a(c, xorDecode(new byte[]{}, new byte[]{118, -24}) + e.b());
    }

    private void k() {
        // Returns early when b() is true; a null Uri leaves the ad untouched.
        if (b()) {
            return;
        }

        final Uri result = a(e.i());
        if (result != null) {
            if (e.aK()) {
                // replaceFirst treats e.e() as a regular expression, so only its first match is
                // replaced by the Uri text.
                final String html = e.b().replaceFirst(e.e(), result.toString());
                e.a(html);

                if (com.applovin.impl.sdk.v_2.a()) {
                    d.b(c, xorDecode(new byte[]{}, new byte[]{99, -122}));
                }
            }

            e.g();
            e.a(result);
        }
    }

    @Override
    public void run() {
        super.run();

        final boolean usesHtmlRendering = e.f();

        // With e.f() true, f puts i() before or after j(), and k() follows; with only g set, i()
        // precedes j() and k() is skipped; with neither, the order is c(), j(), k(), i().
        if (usesHtmlRendering || g) {
            if (com.applovin.impl.sdk.v_2.a()) {
                CommonHelper.appendAndLog(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{115, -22})).append(e.getAdIdNumber()), xorDecode(new byte[]{}, new byte[]{-117, 121}), d, c);
            }

            c();

            if (usesHtmlRendering) {
                if (f) {
                    i();
                }

                j();

                if (!f) {
                    i();
                }

                k();
            } else {
                i();
                j();
            }
        } else {
            if (com.applovin.impl.sdk.v_2.a()) {
                CommonHelper.appendAndLog(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{114, -37})).append(e.getAdIdNumber()), xorDecode(new byte[]{}, new byte[]{121, 72}), d, c);
            }
            c();
            j();
            k();
            i();
        }

        // Created at 1000 and reaching here at 1450 gives 450 ms, passed to the second d_2.a call.
        final long fetchLatencyMillis = System.currentTimeMillis() - e.getCreatedAtMillis();

        com.applovin.impl.sdk.d.d_2.a(e, b);
        com.applovin.impl.sdk.d.d_2.a(fetchLatencyMillis, e, b);
        a(e);

        a();
    }

    public void a(boolean f) {
        this.f = f;
    }

    public void b(boolean g) {
        this.g = g;
    }
}

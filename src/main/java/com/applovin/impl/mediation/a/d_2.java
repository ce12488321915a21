/*
 * Represents a native ad that is itself the expiry listener for a com.applovin.impl.sdk.b_2 object
 * it creates. a(listener) creates that object only when flag c is false and none exists yet, and
 * stores the caller's listener. onAdExpired marks the native ad expired if one exists, tears the
 * object down through G(), then forwards the callback once and drops the listener. The setting
 * getters decode masked keys like the sibling ad classes, and A() reads from the Bundle returned
 * by ab().
 */
package com.applovin.impl.mediation.a;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.BundleUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class d_2
        extends e_2
        implements com.applovin.impl.sdk.b_2.a_2 {

    /**
     * Non-null only between a(listener) creating it and G() releasing it.
     */
    @Nullable
    private com.applovin.impl.sdk.b_2 e;
    /**
     * Listener stored by a(listener), called at most once by onAdExpired and then cleared.
     */
    @Nullable
    private com.applovin.impl.sdk.b_2.a_2 f;
    /**
     * While true, a(listener) creates nothing; it is exposed through E() for callers to set.
     */
    private final AtomicBoolean c = new AtomicBoolean();
    /**
     * Exposed through F(); no code in this class reads or writes it.
     */
    private final AtomicBoolean d = new AtomicBoolean();

    /**
     * Copies the given ad, bound to another response.
     */
    private d_2(d_2 ad, com.applovin.impl.mediation.g_2 adResponse) {
        super(ad.aa(), ad.Q(), ad.P(), adResponse, ad.b);
    }

    public d_2(final Map<String, Object> serverParameters, final JSONObject thirdPartyAdConfiguration, final JSONObject override, final n_2 core) {
        super(serverParameters, thirdPartyAdConfiguration, override, null, core);
    }

    public boolean D() {
        return a == null;
    }

    public AtomicBoolean E() {
        return c;
    }

    public AtomicBoolean F() {
        return d;
    }

    public String A() {
        // Setting keys are stored XOR-masked and decoded on use
        byte[] key = {23, -23, 14, -4, 15, -19, 23, -23};
        byte[] keyMask = {99, -116};
        int keyLength = key.length;
        int maskLength = keyMask.length;
        int i = 0;
        int j = 0;
        while (i < keyLength) {
            if (j >= maskLength) {
                j = 0;
            }
            key[i] ^= keyMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Unlike the other getters, this reads through BundleUtils.getString against the Bundle
        // from ab(), with an empty-string default.
        return BundleUtils.getString(new String(key, charset), "", ab());
    }

    public boolean B() {
        byte[] key = {-49, 74, -57, 71, -59};
        byte[] keyMask = {-90, 36};
        int keyLength = key.length;
        int maskLength = keyMask.length;
        int i = 0;
        int j = 0;
        while (i < keyLength) {
            if (j >= maskLength) {
                j = 0;
            }
            key[i] ^= keyMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return b(new String(key, charset), b.a(com.applovin.impl.sdk.c.a_2.W));
    }

    public void G() {
        com.applovin.impl.sdk.b_2 loader = this.e;
        if (loader != null) {
            // The field is nulled after a() runs, so a repeated G() does nothing and a later
            // a(listener) may create a new object.
            loader.a();
            this.e = null;
        }
    }

    public long C() {
        byte[] key = {-85, -11, -107, -12, -78, -31, -93, -29, -85, -27, -93, -2, -92, -50, -89, -30};
        byte[] keyMask = {-54, -111};
        int keyLength = key.length;
        int maskLength = keyMask.length;
        int i = 0;
        int j = 0;
        while (i < keyLength) {
            if (j >= maskLength) {
                j = 0;
            }
            key[i] ^= keyMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // -1 is the sentinel: 0 or more is returned, and a negative result tries the second key
        // through a with b.a(a_2.D) as the default.
        long timeout = b(new String(key, charset), -1L);
        if (timeout >= 0L) {
            return timeout;
        }

        byte[] fallbackKey = {54, -11, 8, -12, 47, -31, 62, -29, 54, -27, 62, -2, 57, -50, 58, -30};
        byte[] fallbackMask = {87, -111};
        int fallbackLength = fallbackKey.length;
        int fallbackMaskLength = fallbackMask.length;
        int n = 0;
        int m = 0;
        while (n < fallbackLength) {
            if (m >= fallbackMaskLength) {
                m = 0;
            }
            fallbackKey[n] ^= fallbackMask[m];
            n++;
            m++;
        }
        Charset fallbackCharset = StandardCharsets.UTF_8;
        return a(new String(fallbackKey, fallbackCharset), b.a(com.applovin.impl.sdk.c.a_2.D).longValue());
    }

    @Override
    public a_2 a(final com.applovin.impl.mediation.g_2 adResponse) {
        return new d_2(this, adResponse);
    }

    public void a(com.applovin.impl.sdk.b_2.a_2 expirationListener) {
        // Returns without doing anything while c is set or an object already exists, so a repeated
        // call neither creates a second object nor replaces the stored listener.
        if (c.get() || e != null) return;

        e = new com.applovin.impl.sdk.b_2(b, this);
        e.a(this);
        this.f = expirationListener;
    }

    public void a(final MaxNativeAdView view) {
        a.a(view);
    }

    @Override
    public void onAdExpired(final MaxAd ad) {
        // The native ad may be absent, so it is checked before being marked expired.
        if (getNativeAd() != null) {
            getNativeAd().setExpired();
        }
        // G() runs before the listener is notified, so e is already null by the time the listener
        // runs.
        G();
        com.applovin.impl.sdk.b_2.a_2 listener = this.f;
        if (listener != null) {
            listener.onAdExpired(this);
            // Clearing f makes the expiry callback fire at most once per registration.
            this.f = null;
        }
    }

    @Nullable
    public MaxNativeAdView z() {
        return a.c();
    }
}

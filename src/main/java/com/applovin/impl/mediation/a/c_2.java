/*
 * Represents an ad that tracks display state, on top of getters that decode masked setting keys
 * and pass them to the inherited a or b lookups. A copy made by a(adResponse) shares the pending
 * reference c and the flag d with its source, so an update through either object is seen by both.
 * Fields e and f belong to each instance, and a copy starts with both false. Most long getters use
 * -1 as a sentinel and consult a second key or a b.a default only when the first lookup is
 * negative.
 */
package com.applovin.impl.mediation.a;

import android.os.SystemClock;

import com.applovin.impl.sdk.n_2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class c_2
        extends a_2 {

    /**
     * This flag is handed out by M() for callers to test and set atomically. It is created fresh
     * per instance, so copies do not share it.
     */
    private final AtomicBoolean e = new AtomicBoolean();
    /**
     * Holds at most one pending c_2 object; a() replaces it and L() takes it.
     */
    private final AtomicReference<com.applovin.impl.sdk.b.c_2> c;

    /**
     * Only K() writes this flag, and it only ever sets it to true. Because a copy shares the same
     * AtomicBoolean, marking one object marks every copy.
     */
    private final AtomicBoolean d;
    /**
     * Written by a(boolean) and read by N(). The private constructor never assigns it, so a copy
     * starts false.
     */
    private boolean f;

    /**
     * Copies the given ad, bound to another response; the pending reference and display flag are shared.
     */
    private c_2(c_2 ad, com.applovin.impl.mediation.g_2 adResponse) {
        super(ad.aa(), ad.Q(), ad.P(), adResponse, ad.b);
        c = ad.c;
        d = ad.d;
    }

    public c_2(final Map<String, Object> serverParameters, final JSONObject thirdPartyAdConfiguration, final JSONObject override, final n_2 core) {
        super(serverParameters, thirdPartyAdConfiguration, override, null, core);
        c = new AtomicReference<>();
        d = new AtomicBoolean();
    }

    /**
     * @return milliseconds elapsed since the timestamp returned by u(), or -1 if it is not set.
     */
    public long D() {
        // For example, u() = 1000 and elapsedRealtime() = 4500 give 3500. The result is elapsed
        // time only if u() is on the same elapsedRealtime base.
        return u() > 0L
                ? SystemClock.elapsedRealtime() - u()
                : -1L;
    }

    public boolean J() {
        return d.get();
    }

    public void a(boolean rewardGranted) {
        this.f = rewardGranted;
    }

    public void K() {
        d.set(true);
    }

    public boolean N() {
        return f;
    }

    public AtomicBoolean M() {
        return e;
    }

    public boolean G() {
        // Setting keys are stored XOR-masked and decoded on use
        byte[] key = {114, -124, 114, -112, 110, -107, 100};
        byte[] keyMask = {1, -15};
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
        // The second argument to b is the value b.a gives for a_2.v.
        return b(new String(key, charset), b.a(com.applovin.impl.sdk.c.a_2.v));
    }

    public String I() {
        byte[] key = {-31, 83, -29, 84, -23};
        byte[] keyMask = {-116, 48};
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
        // I() reads through a while H() reads through b; both pass an empty string as the default.
        return a(new String(key, charset), "");
    }

    public String H() {
        byte[] key = {109, -121, 96, -128, 106};
        byte[] keyMask = {15, -28};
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
        return b(new String(key, charset), "");
    }

    public boolean B() {
        byte[] key = {99, -37, 120, -35, 116, -51, 124, -35, 79, -39, 116, -25, 120, -47, 116, -36, 117, -42, 79, -41,
                126, -25, 113, -36, 79, -36, 121, -53, 125, -47, 99, -53};
        byte[] keyMask = {16, -72};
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
        // With Boolean.FALSE as the default, a true result returns at once. Otherwise the answer
        // comes entirely from the second key below.
        if (b(new String(key, charset), Boolean.FALSE)) {
            return true;
        }

        byte[] fallbackKey = {106, -45, 113, -43, 125, -59, 117, -43, 70, -47, 125, -17, 113, -39, 125, -44, 124, -34, 70,
                -33, 119, -17, 120, -44, 70, -44, 112, -61, 116, -39, 106, -61};
        byte[] fallbackMask = {25, -80};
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
        // The second lookup goes through a, with b.a(a_2.I) as its default.
        return a(new String(fallbackKey, fallbackCharset), b.a(com.applovin.impl.sdk.c.a_2.I));
    }

    public long A() {
        byte[] key = {78, -72, 112, -76, 70, -72, 75, -71, 65, -125, 91, -75, 66, -71, 64, -87, 91, -125, 66, -81};
        byte[] keyMask = {47, -36};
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
        // through a with b.a(a_2.H) as the default.
        long value = b(new String(key, charset), -1L);
        if (value >= 0L) {
            return value;
        }

        byte[] fallbackKey = {119, -34, 73, -46, 127, -34, 114, -33, 120, -27, 98, -45, 123, -33, 121, -49, 98, -27, 123,
                -55};
        byte[] fallbackMask = {22, -70};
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
        return a(new String(fallbackKey, fallbackCharset), b.a(com.applovin.impl.sdk.c.a_2.H).longValue());
    }

    public long E() {
        byte[] key = {97, -23, 107, -16, 116, -1, 117, -7, 98, -14, 88, -8, 110, -17, 119, -16, 102, -27, 88, -8, 98,
                -16, 102, -27, 88, -15, 116};
        byte[] keyMask = {7, -100};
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
        // Same sentinel check, but a negative result here falls straight to the b.a default rather
        // than to a second key.
        long value = b(new String(key, charset), -1L);
        if (value >= 0L) {
            return value;
        }

        // Unlike A(), C() and z(), there is no second key here; the b.a value for a_2.u is
        // returned as is.
        return b.a(com.applovin.impl.sdk.c.a_2.u).longValue();
    }

    public long C() {
        byte[] key = {-111, 116, -81, 120, -103, 116, -108, 117, -98, 79, -97, 126, -81, 113, -108, 79, -108, 121, -125,
                125, -103, 99, -125, 79, -109, 113, -100, 124, -110, 113, -109, 123, -81, 116, -107, 124, -111, 105,
                -81, 125, -125};
        byte[] keyMask = {-16, 16};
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
        // A negative result from the first key moves on to the second key, read through a with
        // b.a(a_2.J) as the default.
        long value = b(new String(key, charset), -1L);
        if (value >= 0L) {
            return value;
        }

        byte[] fallbackKey = {-52, 62, -14, 50, -60, 62, -55, 63, -61, 5, -62, 52, -14, 59, -55, 5, -55, 51, -34, 55, -60,
                41, -34, 5, -50, 59, -63, 54, -49, 59, -50, 49, -14, 62, -56, 54, -52, 35, -14, 55, -34};
        byte[] fallbackMask = {-83, 90};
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
        return a(new String(fallbackKey, fallbackCharset), b.a(com.applovin.impl.sdk.c.a_2.J).longValue());
    }

    public long z() {
        byte[] key = {89, -60, 103, -59, 64, -48, 81, -46, 89, -44, 81, -49, 86, -1, 85, -45};
        byte[] keyMask = {56, -96};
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
        // Same -1 sentinel; the fallback reads a second key through a, with the default from
        // b.a(a_2.C).
        long value = b(new String(key, charset), -1L);
        if (value >= 0L) {
            return value;
        }

        byte[] fallbackKey = {-94, -102, -100, -101, -69, -114, -86, -116, -94, -118, -86, -111, -83, -95, -82, -115};
        byte[] fallbackMask = {-61, -2};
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
        return a(new String(fallbackKey, fallbackCharset), b.a(com.applovin.impl.sdk.c.a_2.C).longValue());
    }

    public long F() {
        byte[] key = {66, 22, 71, 19};
        byte[] keyMask = {35, 126};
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
        // A single lookup with no sentinel; the b.a value for a_2.w is its default.
        return b(new String(key, charset), b.a(com.applovin.impl.sdk.c.a_2.w).longValue());
    }

    @Override
    public a_2 a(final com.applovin.impl.mediation.g_2 adResponse) {
        // The private constructor passes c and d to the copy by reference, so pending and display
        // state stay shared.
        return new c_2(this, adResponse);
    }

    public void a(com.applovin.impl.sdk.b.c_2 pendingAd) {
        // Replaces any pending object already held without returning it, so an earlier one that
        // was never taken by L() is dropped.
        this.c.set(pendingAd);
    }

    public com.applovin.impl.sdk.b.c_2 L() {
        // getAndSet(null) hands the pending object to exactly one caller, even under concurrency.
        // A second call, or a call before any a(pendingAd), returns null.
        return c.getAndSet(null);
    }
}

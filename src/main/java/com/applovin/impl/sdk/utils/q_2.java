/*
 * Keeps three identifiers in preferences: two persistent ids, c and d, created once and then
 * reused, and a changeable one held in b. The constructor fills c and d through a(key, fallback).
 * It then reads the stored value of d_2.e through d() and passes it to a(String), which stores it
 * when b_2.dH is on and sends it with d in a Bundle via this.a.aj(). The static a(n_2) separately
 * keeps a number from 1 to 100.
 */
package com.applovin.impl.sdk.utils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.v_2;
import com.applovin.impl.sdk.c.b_2;
import com.applovin.impl.sdk.c.d_2;
import com.applovin.impl.sdk.c.e_2;

import java.util.Locale;
import java.util.UUID;

public final class q_2 {

    private final n_2 a;

    private final String c;
    private final String d;
    @Nullable
    private String b;

    public q_2(final n_2 sdk) {
        this.a = sdk;
        final String storedInstallId = e_2.getStatic(d_2.f, null, sdk.P());
        this.c = this.a(d_2.g, storedInstallId);
        final String storedAnalyticsId = sdk.a(b_2.aa);
        this.d = this.a(d_2.h, storedAnalyticsId);
        this.a(this.d());
    }

    // Returns the stored id, or stores the fallback (or a new random UUID) and returns that.
    private String a(final d_2<String> preferenceKey, final String fallbackId) {
        final String storedId = e_2.getStatic(preferenceKey, null, this.a.P());
        if (StringUtils.isValidString(storedId)) {
            return storedId;
        }

        // A valid fallback wins over a new UUID, so a value already held under another key carries
        // over. The result is written back, so later instances return it at the first check.
        final String id = StringUtils.isValidString(fallbackId)
                ? fallbackId
                : UUID.randomUUID().toString().toLowerCase(Locale.US);

        e_2.putStatic(preferenceKey, id, this.a.P());
        return id;
    }

    private String d() {
        // With b_2.dH off, this.a.b(d_2.e) runs before the read below, and a(String) does not
        // write d_2.e either.
        if (!this.a.a(b_2.dH).booleanValue()) {
            this.a.b(d_2.e);
        }

        final String sessionId = this.a.a(d_2.e);
        if (StringUtils.isValidString(sessionId)) {
            this.a.D();
            if (v_2.a()) {
                final v_2 logger = this.a.D();
                final XorCodec codec = CryptoTables.codec;
                final String tag = codec.decode(new byte[] {}, new byte[] {});
                final StringBuilder builder = new StringBuilder();
                TextBuilder.appendDecoded(codec, new byte[] {}, new byte[] {}, builder, sessionId);
                logger.b(tag, TextBuilder.appendDecodedToString(codec, new byte[] {}, new byte[] {}, builder));
            }
            return sessionId;
        }

        return null;
    }

    public void a(@Nullable final String identifier) {
        if (this.a.a(b_2.dH).booleanValue()) {
            this.a.a(d_2.e, identifier);
        }
        this.b = identifier;

        final Bundle data = new Bundle(2);
        final XorCodec codec = CryptoTables.codec;
        // A null identifier goes into the Bundle as an empty string, while b keeps the null.
        data.putString(codec.decode(new byte[] {}, new byte[] {}), StringUtils.emptyIfNull(identifier));
        data.putString(codec.decode(new byte[] {}, new byte[] {}), this.c());

        this.a.aj().a(data, codec.decode(new byte[] {}, new byte[] {}));
    }

    // Returns the stored number from 1 to 100, creating it on first use.
    public static String a(final n_2 sdk) {
        final d_2 preferenceKey = d_2.i;
        String seed = (String) sdk.a(preferenceKey);
        if (TextUtils.isEmpty(seed)) {
            // Math.random() is in [0, 1), so the cast gives 0 to 99 and adding 1 gives 1 to 100;
            // for example, 0.999 yields 100. TextUtils.isEmpty also covers a missing value.
            seed = String.valueOf((int) (Math.random() * 100) + 1);
            sdk.a(preferenceKey, seed);
        }
        return seed;
    }

    public String a() { return this.b; }
    public String b() { return this.c; }
    public String c() { return this.d; }
}

/*
 * Builds a multi-line debug text in one shared StringBuilder, with every method returning this so
 * calls can be chained. The typed overloads pull fields from an ad view, an ad, a mediated ad, a
 * Bundle or the core object and pass each label and value to the two- and three-argument entry
 * methods. Labels come from XorCodec.decode or from inline XOR loops. toString returns everything
 * appended so far.
 */
package com.applovin.impl.sdk.utils;

import android.os.Bundle;

import com.applovin.adview.AppLovinAdView;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.ad.e_2;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Helper class which builds debug info
 */
public class l_2 {
    /**
     * The buffer every method appends to; it only grows, since no method clears it.
     */
    private final StringBuilder a = new StringBuilder();

    public l_2 a(final AppLovinAdView adView) {
        final XorCodec codec = CryptoTables.tableI;
        // Adds three entries: the size as width and height joined by a decoded separator, the
        // alpha as a Float, and the visibility as formatted by r_2.b.
        return a(codec.decode(new byte[]{}, new byte[]{}), adView.getSize().getWidth() + codec.decode(new byte[]{}, new byte[]{}) + adView.getSize().getHeight()).a(codec.decode(new byte[]{}, new byte[]{}), Float.valueOf(adView.getAlpha())).a(codec.decode(new byte[]{}, new byte[]{}), r_2.b(adView.getVisibility()));
    }

    public l_2 b(final e_2 ad) {
        final XorCodec codec = CryptoTables.tableI;
        // The third entry uses the three-argument form, so a decoded suffix follows the value.
        a(codec.decode(new byte[]{}, new byte[]{}), ad.p()).a(codec.decode(new byte[]{}, new byte[]{}), ad.v()).a(codec.decode(new byte[]{}, new byte[]{}), ad.t(), codec.decode(new byte[]{}, new byte[]{}));
        if (ad instanceof com.applovin.impl.sdk.ad.a_2) {
            final com.applovin.impl.sdk.ad.a_2 specificAd = (com.applovin.impl.sdk.ad.a_2) ad;
            // Math.min keeps substring in range: a 10-character value gives substring(0, 10), and
            // a 200-character value is cut to its first 64 characters.
            final String truncated = specificAd.b().substring(0, Math.min(specificAd.b().length(), 64));
            a(codec.decode(new byte[]{}, new byte[]{}), truncated);
        }
        // The video entries are added only when the ad reports a video URL.
        if (ad.hasVideoUrl()) {
            a(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(ad.r()), codec.decode(new byte[]{}, new byte[]{})).a(codec.decode(new byte[]{}, new byte[]{}), ad.x()).a(codec.decode(new byte[]{}, new byte[]{}), ad.f()).a(codec.decode(new byte[]{}, new byte[]{}), ad.d()).a(codec.decode(new byte[]{}, new byte[]{}), ad.D());
        }
        return this;
    }

    public l_2 a(final com.applovin.impl.mediation.a.a_2 mediatedAd) {
        final XorCodec codec = CryptoTables.tableI;
        // A null format and any creative id, review creative id, DSP name or DSP id failing
        // StringUtils.isValidString are each replaced by a decoded fallback, so every entry has a
        // value.
        return a(codec.decode(new byte[]{}, new byte[]{}), mediatedAd.S()).a(codec.decode(new byte[]{}, new byte[]{}), mediatedAd.h()).a(codec.decode(new byte[]{}, new byte[]{}), (mediatedAd.getFormat() != null) ? mediatedAd.getFormat().getLabel() : codec.decode(new byte[]{}, new byte[]{})).a(codec.decode(new byte[]{}, new byte[]{}), mediatedAd.getAdUnitId()).a(codec.decode(new byte[]{}, new byte[]{}), mediatedAd.getPlacement()).a(codec.decode(new byte[]{}, new byte[]{}), mediatedAd.p()).a(codec.decode(new byte[]{}, new byte[]{}), mediatedAd.f()).a(codec.decode(new byte[]{}, new byte[]{}), StringUtils.isValidString(mediatedAd.getCreativeId()) ? mediatedAd.getCreativeId() : codec.decode(new byte[]{}, new byte[]{})).a(codec.decode(new byte[]{}, new byte[]{}), StringUtils.isValidString(mediatedAd.getAdReviewCreativeId()) ? mediatedAd.getAdReviewCreativeId() : codec.decode(new byte[]{}, new byte[]{})).a(codec.decode(new byte[]{}, new byte[]{}), StringUtils.isValidString(mediatedAd.getDspName()) ? mediatedAd.getDspName() : codec.decode(new byte[]{}, new byte[]{})).a(codec.decode(new byte[]{}, new byte[]{}), StringUtils.isValidString(mediatedAd.getDspId()) ? mediatedAd.getDspId() : codec.decode(new byte[]{}, new byte[]{})).a(codec.decode(new byte[]{}, new byte[]{}), mediatedAd.ab());
    }

    public l_2 a(final e_2 ad) {
        final XorCodec codec = CryptoTables.tableI;
        // A null zone label is passed on as null, which StringBuilder.append(Object) writes as the
        // text "null".
        final l_2 builder = a(codec.decode(new byte[]{}, new byte[]{}), (ad.getAdZone().b() != null) ? ad.getAdZone().b().getLabel() : null).a(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(ad.getAdIdNumber())).a(codec.decode(new byte[]{}, new byte[]{}), ad.getAdZone().a()).a(codec.decode(new byte[]{}, new byte[]{}), ad.getSource());
        final String typeKey = codec.decode(new byte[]{}, new byte[]{});
        // Computed once and used twice: to choose between two decoded type values and to decide
        // whether the subtype's extra entry is added.
        final boolean isSubtype = ad instanceof com.applovin.impl.b.a_2;
        builder.a(typeKey, isSubtype ? codec.decode(new byte[]{}, new byte[]{}) : codec.decode(new byte[]{}, new byte[]{}));
        final String dspName = ad.getDspName();
        if (StringUtils.isValidString(dspName)) {
            // The DSP entry is added only for a valid name.
            a(codec.decode(new byte[]{}, new byte[]{}), dspName);
        }
        if (isSubtype) {
            a(codec.decode(new byte[]{}, new byte[]{}), ((com.applovin.impl.b.a_2) ad).n());
        }
        return this;
    }

    public l_2 a() {
        StringBuilder sb = this.a;
        byte[] data = new byte[]{};
        // Repeating two-byte XOR key for the bytes in data, which are changed in place.
        byte[] key = new byte[]{(byte) 167, (byte) 128};
        int length = data.length;
        int keyLength = key.length;
        int j = keyLength;
        int index = 0;
        // Starting at keyLength makes the first pass reset the index to 0, so byte 0 uses key[0]
        // and the key then repeats every keyLength bytes.
        int keyIndex = j;

        // XOR the bytes with the repeating key
        for (index = 0; index < length; ++index) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            ++keyIndex;
        }

        Charset charset = StandardCharsets.UTF_8;
        // Appends the XOR result as raw text, with no line break or label.
        sb.append(new String(data, charset));

        return this;
    }

    public l_2 a(final n_2 core) {
        byte[] data = new byte[]{};
        byte[] key = new byte[]{(byte) 141, (byte) 211};
        int length = data.length;
        int keyLength = key.length;
        int j = keyLength;
        int index = 0;
        int keyIndex = j;

        // XOR the bytes with the repeating key
        for (index = 0; index < length; ++index) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            ++keyIndex;
        }

        Charset charset = StandardCharsets.UTF_8;
        // Uses the XOR result as the label of one entry whose value is the muted flag from
        // core.q().
        return this.a(new String(data, charset), core.q().isMuted());
    }

    public l_2 a(final String key, final Object value, final String value2) {
        // Writes the label straight after the existing text; this form adds no line break, which
        // only a(String) does.
        StringBuilder sb = a.append("").append(key);
        byte[] data = new byte[]{(byte) 123, (byte) 15};
        byte[] key2 = new byte[]{(byte) 65, (byte) 47};
        int length = data.length;
        int keyLength = key2.length;
        int j = keyLength;
        int index = 0;
        int keyIndex = j;

        // XOR the bytes with the repeating key
        for (index = 0; index < length; ++index) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key2[keyIndex];
            ++keyIndex;
        }

        Charset charset = StandardCharsets.UTF_8;
        // value goes through StringBuilder.append(Object), so null is written as "null"; value2 is
        // a suffix written right after the value.
        sb.append(new String(data, charset)).append(value).append(value2);

        return this;
    }

    public l_2 a(final Bundle bundle) {
        // A null bundle adds nothing.
        if (bundle == null) {
            return this;
        }
        for (final String name : bundle.keySet()) {
            // Entries follow the key order of the bundle's keySet; a key mapped to null is written
            // with the value "null".
            a(name, bundle.get(name));
        }
        return this;
    }

    public l_2 a(final String lineName) {
        // Starts a new line, so a chain beginning with this call leaves the text starting with a
        // line break.
        a.append("\n").append(lineName);
        return this;
    }

    public l_2 a(final String name, final Object object) {
        // Same as the three-argument form with an empty suffix.
        return a(name, object, "");
    }

    /**
     * Appends the text as is, with no label or line break.
     */
    public l_2 b(final String s) {
        a.append(s);
        return this;
    }

    @Override
    public String toString() {
        return a.toString();
    }
}

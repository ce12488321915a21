/*
 * Bundles a MediationAd with an optional zone id, an optional placement id, and a source name and
 * version read from a MediationAdResponse, all fixed at construction. The constructor is private,
 * so instances come from the static factories. create forwards to createPlacement with no
 * response, createPlacement fills only the placement id, and createWithParams fills only the zone
 * id, so no factory sets both. When a required argument is null, a factory throws
 * IllegalArgumentException with a message XOR-decoded from byte arrays. Callback2 hands a finished
 * instance to a listener.
 */
package com.applovin.impl.mediation.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.impl.mediation.MediationAdResponse;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

public class AdInfo2 {
    private final MediationAd ad;
    @Nullable
    private final String placementId;
    @Nullable
    private final String sourceName;
    @Nullable
    private final String sourceVersion;
    @Nullable
    private final String zoneId;

    public interface Callback2 {

        void onComplete(AdInfo2 adInfo2);
    }

    /**
     * A null response is allowed and leaves both source fields null; otherwise they come from the
     * response's h() and i().
     */
    private AdInfo2(MediationAd mediationAd, MediationAdResponse mediationAdResponse, @Nullable String str, @Nullable String str2) {
        this.ad = mediationAd;
        this.zoneId = str;
        this.placementId = str2;
        if (mediationAdResponse != null) {
            this.sourceName = mediationAdResponse.h();
            this.sourceVersion = mediationAdResponse.i();
        } else {
            this.sourceName = null;
            this.sourceVersion = null;
        }
    }

    public static AdInfo2 create(MediationAd ad, @Nullable String placementId) {
        return createPlacement(ad, null, placementId);
    }

    /**
     * The ad must be non-null, but the response may be null, which is what create passes.
     */
    public static AdInfo2 createPlacement(MediationAd ad, @Nullable MediationAdResponse adResponse, @Nullable String placementId) {
        if (ad != null) {
            return new AdInfo2(ad, adResponse, null, placementId);
        }
        byte[] key = {94, 30};
        byte[] data = {};
        byte[] source = data;
        int nextKeyIndex = 0;

        // XOR-decodes the message in place with a repeating key
        int keyIndex;
        for(int index = 0; index < source.length; ++index) {
            // The key index wraps back to 0 once it passes the key's end: with this 2-byte key,
            // byte 0 uses key[0], byte 1 uses key[1] and byte 2 uses key[0] again. Because source
            // and data are the same array, each byte is replaced as it is read.
            keyIndex = nextKeyIndex;
            if (nextKeyIndex >= key.length) {
                keyIndex = 0;
            }

            data[index] = (byte)(source[index] ^ key[keyIndex]);
            nextKeyIndex = keyIndex + 1;
        }

        // This line is reached only for a null ad, so the caller gets an exception instead of an
        // instance.
        throw new IllegalArgumentException(new String(data, StandardCharsets.UTF_8));
    }

    /**
     * Both ad and response must be non-null. A null response and a null ad each throw with their
     * own message, built by the same wrap-around XOR loop with a different key.
     */
    public static AdInfo2 createWithParams(@Nullable MediationAd ad, MediationAdResponse adResponse, @Nullable String zoneId) {
        if (ad != null) {
            if (adResponse != null) {
                return new AdInfo2(ad, adResponse, zoneId, null);
            }

            byte[] key = {-16, 106};
            byte[] data = {};
            byte[] source = data;
            int nextKeyIndex = 0;

            int keyIndex;
            for(int index = 0; index < source.length; ++index) {
                keyIndex = nextKeyIndex;
                if (nextKeyIndex >= key.length) {
                    keyIndex = 0;
                }

                data[index] = (byte)(source[index] ^ key[keyIndex]);
                nextKeyIndex = keyIndex + 1;
            }

            throw new IllegalArgumentException(new String(data, StandardCharsets.UTF_8));
        }

        byte[] key = {-118, 97};
        byte[] data = {};
        byte[] source = data;
        int nextKeyIndex = 0;

        int keyIndex;
        for(int index = 0; index < source.length; ++index) {
            keyIndex = nextKeyIndex;
            if (nextKeyIndex >= key.length) {
                keyIndex = 0;
            }

            data[index] = (byte)(source[index] ^ key[keyIndex]);
            nextKeyIndex = keyIndex + 1;
        }

        throw new IllegalArgumentException(new String(data, StandardCharsets.UTF_8));
    }

    public MediationAd getAd() {
        return this.ad;
    }

    @Nullable
    public String getPlacementId() {
        return this.placementId;
    }

    @Nullable
    public String getSourceName() {
        return this.sourceName;
    }

    @Nullable
    public String getSourceVersion() {
        return this.sourceVersion;
    }

    @Nullable
    public String getZoneId() {
        return this.zoneId;
    }

    @Override // java.lang.Object
    @NonNull
    public String toString() {
        // The labels between fields are decoded from CryptoTables.tableI. The local variable named
        // sourceVersion shadows the field, which is why the field is read as this.sourceVersion
        // below.
        final XorCodec tableI = app.util.CryptoTables.tableI;
        StringBuilder sb = new StringBuilder();
        byte[] xorKey = {};
        byte[] xorKeyExtend = {};
        String thisAd = tableI.decode(xorKey, xorKeyExtend);
        sb.append(thisAd);
        sb.append(ad);
        String sourceNameText = tableI.decode(new byte[]{}, new byte[]{});
        sb.append(sourceNameText);
        sb.append(sourceName);
        sb.append('\'');
        String sourceVersion = tableI.decode(new byte[]{}, new byte[]{});
        sb.append(sourceVersion);
        sb.append(this.sourceVersion);
        sb.append('\'');
        String zoneId = tableI.decode(new byte[]{}, new byte[]{});
        sb.append(zoneId);
        final String str = this.zoneId;
        int length = str != null ? str.length() : 0;
        sb.append(length);
        String placementText = tableI.decode(new byte[]{}, new byte[]{});
        sb.append('\'');
        sb.append(placementText);
        sb.append(placementId);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Collects the ads of a parsed XML document, one VastAd per matching child node, and can extend a
 * previous document's results. When a previous document is given, its ads list is reused, so the
 * new and previous documents share one list and both see the appended ads. Parse failures are
 * logged and return null.
 */
package com.applovin.impl.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.s_2;
import com.applovin.impl.sdk.v_2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VastDocument {
    private final List<VastAd> ads;

    @Nullable
    public static VastDocument parse(s_2 vastXmlNode, @Nullable VastDocument previousVastDocument, VastContext vastContext, n_2 sdk) {
        try {
            List<VastAd> ads;

            // Appending to the previous list keeps the earlier ads first, followed by this node's
            // ads in document order.
            if (previousVastDocument != null) {
                ads = previousVastDocument.getAds();
            } else {
                ads = new ArrayList<>();
            }

            for (s_2 vastAdNode : vastXmlNode.a(xor(new byte[]{}, new byte[]{31, -112}))) {
                VastAd vastAd = VastAd.parse(vastAdNode, vastContext, sdk);
                // Ads whose parse returned null are dropped rather than stored.
                if (vastAd != null) {
                    ads.add(vastAd);
                }
            }

            return new VastDocument(ads);
        } catch (Throwable th) {
            sdk.D();
            if (v_2.a()) {
                sdk.D().b(xor(new byte[]{}, new byte[]{-105, 126}), xor(new byte[]{}, new byte[]{41, -20}), th);
            }
        }
        return null;
    }

    // Decodes a string by XOR-ing its bytes with a repeating key.
    private static String xor(byte[] data, byte[] key) {
        // XORs each data byte in place with the key byte at k, wrapping k to 0 at the key's end,
        // then decodes the bytes as UTF-8.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    private VastDocument(List<VastAd> ads) {
        this.ads = ads;
    }

    /**
     * The ads in this document.
     */
    public List<VastAd> getAds() {
        return ads;
    }

    @NonNull
    @Override
    public String toString() {
        return xor(new byte[]{}, new byte[]{-8, 47}) + ads + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VastDocument)) return false;

        VastDocument that = (VastDocument) o;

        // Equality and hash depend only on the ads list, so two documents holding equal ads in the
        // same order are equal.
        return ads.equals(that.ads);
    }

    @Override
    public int hashCode() {
        return ads.hashCode();
    }
}

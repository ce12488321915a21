/*
 * Represents an ad whose getters each rebuild a setting key by XORing a byte array with a
 * repeating two-byte mask, then pass that key and a default to the inherited b or a lookup.
 * Several getters first try one key with a sentinel default and only fall back to a second key, or
 * to the ad format's size, when the sentinel comes back. The width and height getters fall back
 * only for view formats and throw for any other format. a(adResponse) returns a copy of this ad
 * bound to a different response.
 */
package com.applovin.impl.mediation.a;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.mediation.MaxAdFormat;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class b_2
        extends e_2 {

    /**
     * Copies the given ad, bound to another response.
     */
    private b_2(b_2 ad, com.applovin.impl.mediation.g_2 adResponse) {
        super(ad.aa(), ad.Q(), ad.P(), adResponse, ad.b);
    }

    /**
     * The public constructor passes null in the fourth super slot, which the copying constructor
     * fills with the new response.
     */
    public b_2(final Map<String, Object> serverParameters, final JSONObject thirdPartyAdConfiguration, final JSONObject override, final n_2 core) {
        super(serverParameters, thirdPartyAdConfiguration, override, null, core);
    }

    public boolean C() {
        // True exactly when D() resolves to zero or more, so zero counts as set; D() can be
        // negative only when both of its lookups give a negative result.
        return D() >= 0L;
    }

    public long F() {
        // Setting keys are stored XOR-masked and decoded on use
        byte[] key = {-79, 15, -116, 11, -68, 4, -68, 26};
        byte[] keyMask = {-45, 104};
        int keyLength = key.length;
        int maskLength = keyMask.length;
        int i = 0;
        int j = 0;
        // j wraps to 0 once it reaches the mask length, so the two mask bytes alternate: byte 0
        // with mask[0], byte 1 with mask[1], byte 2 with mask[0] again. The array literal is
        // rebuilt on every call, so XORing it in place never applies the mask twice.
        while (i < keyLength) {
            if (j >= maskLength) {
                j = 0;
            }
            key[i] ^= keyMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The string found under the key goes to Utils.parseColor, with null as the lookup
        // default.
        return Utils.parseColor(b(new String(key, charset), (String) null));
    }

    public boolean E() {
        byte[] key = {-16, 60, -17, 43};
        byte[] keyMask = {-128, 78};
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
        // The second argument to b is the value b.a gives for a_2.K.
        return b(new String(key, charset), b.a(com.applovin.impl.sdk.c.a_2.K));
    }

    public long D() {
        byte[] key = {-73, -53, -119, -35, -77, -55, -92, -54, -91, -57, -119, -62, -91};
        byte[] keyMask = {-42, -81};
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
        // -1 is a sentinel default. Any value of 0 or more is returned as it is, and a negative
        // result moves on to the second key below.
        long value = b(new String(key, charset), -1L);
        if (value >= 0L) {
            return value;
        }

        byte[] fallbackKey = {-81, -11, -111, -29, -85, -9, -68, -12, -67, -7, -111, -4, -67};
        byte[] fallbackMask = {-50, -111};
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
        // The second key goes through a instead of b, with b.a(a_2.l) unboxed as its default. This
        // result is returned even if it is negative.
        return a(new String(fallbackKey, fallbackCharset), b.a(com.applovin.impl.sdk.c.a_2.l).longValue());
    }

    public int A() {
        byte[] key = {115, 51, 77, 33, 123, 50, 101, 8, 122, 50, 123, 48, 122, 35};
        byte[] keyMask = {18, 87};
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
        // -2 is the sentinel here, so any other value, including -1 or 0, is returned directly.
        // For example, 50 from b returns 50, while -2 falls through to the format size.
        int height = b(new String(key, charset), -2);
        if (height != -2) return height;

        MaxAdFormat adFormat = getFormat();
        // Only view-ad formats have a size to fall back on. Any other format without a height
        // setting throws IllegalStateException, so callers must know the format or the setting.
        if (adFormat.isAdViewAd()) {
            return adFormat.getSize().getHeight();
        } else {
            byte[] message = {107, -18, 84, -31, 78, -23, 70, -96, 67, -28, 2, -26, 77, -14, 79, -31, 86};
            byte[] messageMask = {34, -128};
            int messageLength = message.length;
            int messageMaskLength = messageMask.length;
            int n = 0;
            int m = 0;
            while (n < messageLength) {
                if (m >= messageMaskLength) {
                    m = 0;
                }
                message[n] ^= messageMask[m];
                n++;
                m++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            throw new IllegalStateException(new String(message, messageCharset));
        }
    }

    public int z() {
        byte[] key = {117, 37, 75, 55, 125, 36, 99, 30, 99, 40, 112, 53, 124};
        byte[] keyMask = {20, 65};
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
        int width = b(new String(key, charset), -2);
        // Same -2 sentinel as A(), so only an exact -2 falls through to the format's width.
        if (width != -2) return width;

        MaxAdFormat adFormat = getFormat();
        if (adFormat.isAdViewAd()) {
            return adFormat.getSize().getWidth();
        } else {
            byte[] message = {-90, 98, -103, 109, -125, 101, -117, 44, -114, 104, -49, 106, -128, 126, -126, 109, -101};
            byte[] messageMask = {-17, 12};
            int messageLength = message.length;
            int messageMaskLength = messageMask.length;
            int n = 0;
            int m = 0;
            while (n < messageLength) {
                if (m >= messageMaskLength) {
                    m = 0;
                }
                message[n] ^= messageMask[m];
                n++;
                m++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            throw new IllegalStateException(new String(message, messageCharset));
        }
    }

    public long B() {
        byte[] key = {121, 26, 106, 4, 110, 17, 102, 31, 102, 7, 118, 44, 102, 30, 127, 44, 107, 22, 99, 18, 118, 44, 98,
                0};
        byte[] keyMask = {15, 115};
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
        // A single lookup with no sentinel; its default comes from b.a with b_2.bQ, unboxed to
        // long.
        return b(new String(key, charset), b.a(com.applovin.impl.sdk.c.b_2.bQ).longValue());
    }

    @Override
    public a_2 a(final com.applovin.impl.mediation.g_2 adResponse) {
        // b_2 declares no fields of its own, so the copy carries only what the superclass
        // constructor receives.
        return new b_2(this, adResponse);
    }
}

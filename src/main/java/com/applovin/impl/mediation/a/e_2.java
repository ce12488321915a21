package com.applovin.impl.mediation.a;

import androidx.annotation.Nullable;

import com.applovin.impl.mediation.g_2;
import com.applovin.impl.sdk.c.b_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.mediation.MaxAdFormat;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Abstract, and the constructor forwards all five arguments unchanged to a_2, where the mediation
 * response may be null.
 */
public abstract class e_2 extends a_2 {

    public e_2(Map<String, Object> map, JSONObject firstJson, JSONObject secondJson, @Nullable g_2 mediationAdResponse, n_2 sdkCore) {
        super(map, firstJson, secondJson, mediationAdResponse, sdkCore);
    }

    /**
     * A format outside the four checked ones leaves the key null, so H returns 0 without decoding
     * anything or calling b.
     */
    public int H() {
        b_2<Integer> partnerAdWidthKey;
        MaxAdFormat format = getFormat();
        if (format == MaxAdFormat.BANNER) {
            partnerAdWidthKey = b_2.bR;
        } else if (format == MaxAdFormat.MREC) {
            partnerAdWidthKey = b_2.bT;
        } else if (format == MaxAdFormat.LEADER) {
            partnerAdWidthKey = b_2.bV;
        } else {
            partnerAdWidthKey = format == MaxAdFormat.NATIVE ? b_2.bX : null;
        }

        if (partnerAdWidthKey != null) {
            // The array is a new literal on every call, so the in-place XOR below never runs over
            // a buffer that was already decoded.
            byte[] encoded = {70, 7, 85, 25, 81, 12, 89, 2, 89, 26, 73, 49, 93, 7, 94, 49, 71, 7, 84, 26, 88};
            byte[] xorKey = {48, 110};
            int length = encoded.length;
            int keyLength = xorKey.length;
            int i = 0;
            int keyIndex = 0;
            // XOR-decode the string, cycling through the key
            while (i < length) {
                // The reset happens before each use so the key wraps around: with 21 bytes and a
                // 2-byte key, byte 20 pairs with key index 0.
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[i] ^= xorKey[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The value b.a gives for the chosen key is unboxed with intValue and passed to b as
            // the second argument, next to the decoded text.
            return b(new String(encoded, charset), b.a(partnerAdWidthKey).intValue());
        }

        return 0;
    }

    /**
     * Works like H but uses the height keys bS, bU, bW and bY, and falls back to 0 the same way
     * for other formats.
     */
    public int I() {
        b_2<Integer> partnerAdHeightKey;
        MaxAdFormat format = getFormat();
        if (format == MaxAdFormat.BANNER) {
            partnerAdHeightKey = b_2.bS;
        } else if (format == MaxAdFormat.MREC) {
            partnerAdHeightKey = b_2.bU;
        } else if (format == MaxAdFormat.LEADER) {
            partnerAdHeightKey = b_2.bW;
        } else {
            partnerAdHeightKey = format == MaxAdFormat.NATIVE ? b_2.bY : null;
        }
        if (partnerAdHeightKey != null) {
            // Same scheme as H with its own bytes and key, so changing either array changes the
            // name that reaches b.
            byte[] encoded = {123, -23, 104, -9, 108, -30, 100, -20, 100, -12, 116, -33, 96, -23, 99, -33, 101, -27, 100,
                    -25, 101, -12};
            byte[] xorKey = {13, -128};
            int length = encoded.length;
            int keyLength = xorKey.length;
            int i = 0;
            int keyIndex = 0;
            // XOR-decode the string, cycling through the key
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[i] ^= xorKey[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return b(new String(encoded, charset), b.a(partnerAdHeightKey).intValue());
        }
        return 0;
    }

    /**
     * Unlike H and I, this does not depend on the ad format and always uses the single key bZ.
     */
    public float J() {
        byte[] encoded = {-78, -7, -95, -25, -91, -14, -83, -4, -83, -28, -67, -49, -87, -7, -86, -49, -91, -4, -76, -8, -91};
        byte[] xorKey = {-60, -112};
        int length = encoded.length;
        int keyLength = xorKey.length;
        int i = 0;
        int keyIndex = 0;
        // XOR-decode the string, cycling through the key
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[i] ^= xorKey[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The value for bZ is divided by 100 before it reaches a, so a stored 50 becomes 0.5f and
        // 100 becomes 1.0f.
        return a(new String(encoded, charset), b.a(b_2.bZ).floatValue() / 100.0f);
    }

    public int K() {
        byte[] encoded = {-120, 99, -101, 125, -97, 104, -105, 102, -105, 126, -121, 85, -109, 99, -112, 85, -114, 99, -122,
                111, -110, 121};
        byte[] xorKey = {-2, 10};
        int length = encoded.length;
        int keyLength = xorKey.length;
        int i = 0;
        int keyIndex = 0;
        // XOR-decode the string, cycling through the key
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[i] ^= xorKey[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // K passes a constant -1 instead of a value from b.a, and N treats any negative result
        // from K as absent.
        return b(new String(encoded, charset), -1);
    }

    public float L() {
        byte[] encoded = {-4, -125, -17, -99, -21, -120, -29, -122, -29, -98, -13, -75, -25, -125, -28, -75, -6, -113, -8,
                -119, -17, -124, -2, -117, -19, -113, -43, -114, -6};
        byte[] xorKey = {-118, -22};
        int length = encoded.length;
        int keyLength = xorKey.length;
        int i = 0;
        int keyIndex = 0;
        // XOR-decode the string, cycling through the key
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[i] ^= xorKey[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // L and M both pass -1.0f, which sits below the 0.0f threshold that N tests against.
        return a(new String(encoded, charset), -1.0f);
    }

    public float M() {
        byte[] encoded = {49, 91, 34, 69, 38, 80, 46, 94, 46, 70, 62, 109, 42, 91, 41, 109, 55, 87, 53, 81, 34, 92, 51, 83,
                32, 87, 24, 66, 46, 74, 34, 94, 52};
        byte[] xorKey = {71, 50};
        int length = encoded.length;
        int keyLength = xorKey.length;
        int i = 0;
        int keyIndex = 0;
        // XOR-decode the string, cycling through the key
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[i] ^= xorKey[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return a(new String(encoded, charset), -1.0f);
    }

    public long O() {
        byte[] encoded = {-84, -76, -65, -86, -69, -65, -77, -79, -77, -87, -93, -126, -82, -76, -73, -72, -88, -126, -73,
                -76, -76, -126, -84, -76, -87, -76, -72, -79, -65, -126, -73, -82};
        byte[] xorKey = {-38, -35};
        int length = encoded.length;
        int keyLength = xorKey.length;
        int i = 0;
        int keyIndex = 0;
        // XOR-decode the string, cycling through the key
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[i] ^= xorKey[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // longValue widens the value b.a gives for ca, so this call passes a long second argument
        // to b, unlike the int and float methods.
        return b(new String(encoded, charset), b.a(b_2.ca).longValue());
    }

    /**
     * Evaluation is left to right and short-circuits: L runs only when K is negative, and M only
     * when L is also negative, so each extra call repeats its own decode. If all three return
     * their -1 values, N is false, while a K of 0 alone makes it true.
     */
    public boolean N() {
        return K() >= 0 || L() >= 0.0f || M() >= 0.0f;
    }
}

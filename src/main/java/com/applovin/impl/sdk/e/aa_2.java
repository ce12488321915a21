/*
 * Turns a reward validation reply into calls on an AppLovinAdRewardListener for one ad. The shared
 * ab_2 flow sends a request whose JSON body is filled by a(JSONObject). A parsed reply arrives in
 * a(c_2), which first hands it to the ad and then picks a listener callback from its result code.
 * A failed request reaches a(int), which picks a callback from the HTTP status range and hands the
 * ad a reply built from a fixed string.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.ad.e_2;
import com.applovin.impl.sdk.b.c_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

import app.util.CryptoTables;

public class aa_2 extends ab_2 {

    private final e_2 a;
    private final AppLovinAdRewardListener e;

    /**
     * The ad and listener are kept for every later callback; the first super argument is decoded
     * from fixed bytes.
     */
    public aa_2(e_2 ad, AppLovinAdRewardListener rewardListener, final n_2 sdk) {
        super(xorDecode(new byte[]{}, new byte[]{14, -41}), sdk);

        this.a = ad;
        this.e = rewardListener;
    }

    @Override
    public void a(final c_2 response) {
        // The ad receives the reply before any listener call, so it is updated even when the
        // result code matches none of the three decoded constants.
        a.a(response);

        final String resultCode = response.b();
        final Map<String, String> params = response.a();

        // Dispatch the callback appropriately
        if (resultCode.equals(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))) {
            e.userRewardVerified(a, params);
        } else if (resultCode.equals(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))) {
            e.userOverQuota(a, params);
        } else if (resultCode.equals(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))) {
            e.userRewardRejected(a, params);
        } else {
            // A result code matching none of the constants is reported as a failed validation with
            // the fixed code -400, not as a rejection.
            e.validationRequestFailed(a, -400);
        }
    }

    @Override
    public void a(final JSONObject postBody) {
        // Adds the value of the ad zone's a() under a decoded key.
        JsonUtils.putString(postBody, CryptoTables.codec.decode(new byte[]{}, new byte[]{}), a.getAdZone().a());

        final String clCode = a.getClCode();

        // When getClCode() fails StringUtils.isValidString, a decoded fixed value is sent instead,
        // so this key is always written.
        JsonUtils.putString(postBody, CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
                StringUtils.isValidString(clCode)
                        ? clCode
                        : CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public String a() {
        return xorDecode(new byte[]{}, new byte[]{80, -27});
    }

    @Override
    public void a(int errorCode) {
        // The parent handling runs first, before any listener call.
        super.a(errorCode);

        String imitationResponse = xorDecode(new byte[]{}, new byte[]{9, 104});

        // Only status codes 400 to 499 count as a rejection; for example 404 calls
        // userRewardRejected with an empty map, while 399 or 500 call validationRequestFailed with
        // that code.
        if (errorCode >= 400 && errorCode < 500) {
            e.userRewardRejected(a, Collections.<String, String>emptyMap());

            // Rejections swap in a second fixed reply, so the ad is handed a different result for
            // a rejection than for other failures.
            imitationResponse = xorDecode(new byte[]{}, new byte[]{-108, -52});
        } else {
            e.validationRequestFailed(a, errorCode);
        }

        // Imitate an API response.
        a.a(c_2.a(imitationResponse));
    }

    @Override
    public boolean b() {
        // The ad's aE() decides this; when it is true, ab_2 only logs replies and errors and never
        // reaches the dispatch methods here.
        return a.aE();
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // keyIndex wraps to zero at the key length, so a two-byte key alternates over the data;
        // the passed array itself is overwritten.
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}

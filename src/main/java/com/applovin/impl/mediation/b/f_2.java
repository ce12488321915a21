/*
 * Fills a JSON request body with fields of one mediated ad and handles the task's outcome.
 * a(JSONObject) writes the ad's values under keys from CryptoTables.tableI.decode. b(JSONObject),
 * c() and a(int) send a message to d only when v_2.a() returns true, and a(int) first runs the
 * superclass handling. The task name and every message text are rebuilt at runtime by XOR with a
 * repeating two-byte mask. b() hands back the ad's L() value.
 */
package com.applovin.impl.mediation.b;

import com.applovin.impl.sdk.e.w_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.v_2;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class f_2 extends w_2
{
    /**
     * The ad this task describes; it is set once in the constructor, so each task instance serves
     * one ad.
     */
    private final com.applovin.impl.mediation.a.c_2 a;

    public f_2(com.applovin.impl.mediation.a.c_2 ad, n_2 sdk)
    {
        super( taskName(), sdk );
        this.a = ad;
    }

    // The task name, XOR-decoded; a static method, since the constructor must call super first
    private static String taskName()
    {
        byte[] bytes = {};
        byte[] mask = { 125, 115 };
        // k walks the mask and resets to 0 at its end, so byte i is XORed with mask[i % 2]; for a
        // three-byte input the masks used are mask[0], mask[1], mask[0].
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k == mask.length) k = 0;
            bytes[i] ^= mask[k];
        }
        return new String( bytes, StandardCharsets.UTF_8 );
    }

    @Override
    public void a(JSONObject jsonObject)
    {
        XorCodec codec = CryptoTables.tableI;
        JsonUtils.putString(jsonObject, codec.decode(new byte[]{},  new byte[]{}), a.getAdUnitId());
        JsonUtils.putString(jsonObject, codec.decode(new byte[]{},  new byte[]{}), a.getPlacement());
        JsonUtils.putString(jsonObject, codec.decode(new byte[]{},  new byte[]{}), a.ag());
        // When a.I() fails StringUtils.isValidString, a decoded fallback is written under the key
        // in place of the rejected value; the next key handles a.H() the same way.
        String currentAdUnitId = a.I();
        JsonUtils.putString(jsonObject,
                codec.decode(new byte[]{},  new byte[]{}),
                !StringUtils.isValidString(currentAdUnitId) ? codec.decode(new byte[]{},  new byte[]{}) : currentAdUnitId);
        String cachedAdUnitId = a.H();
        JsonUtils.putString( jsonObject,
                codec.decode(new byte[]{},  new byte[]{}),
                !StringUtils.isValidString(cachedAdUnitId) ? codec.decode(new byte[]{},  new byte[]{}) : cachedAdUnitId);
    }

    @Override
    public void b(JSONObject ignored)
    {
        // Nothing is built or sent unless v_2.a() returns true; the message is the decoded prefix
        // followed by the ad's string form.
        if ( v_2.a() )
        {
            byte[] bytes = {};
            byte[] mask = { 14, -97 };
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k == mask.length) k = 0;
                bytes[i] ^= mask[k];
            }
            d.b(c, new String( bytes, StandardCharsets.UTF_8 ) + a );
        }
    }

    @Override
    public void c()
    {
        if ( v_2.a() )
        {
            byte[] bytes = {};
            byte[] mask = { 30, -84 };
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k == mask.length) k = 0;
                bytes[i] ^= mask[k];
            }
            // Same pattern as b(JSONObject), but this path calls d.e rather than d.b.
            d.e(c, new String( bytes, StandardCharsets.UTF_8 ) + a );
        }
    }

    @Override
    public String a()
    {
        byte[] bytes = {};
        byte[] mask = { -114, 109 };
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k == mask.length) k = 0;
            bytes[i] ^= mask[k];
        }
        return new String( bytes, StandardCharsets.UTF_8 );
    }

    @Override
    public void a(int errorCode)
    {
        // The superclass handling runs first and outside the v_2.a() check, so it happens whether
        // or not a message is sent.
        super.a( errorCode );

        if ( v_2.a() )
        {
            byte[] bytes = {};
            byte[] mask = { 21, -58 };
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k == mask.length) k = 0;
                bytes[i] ^= mask[k];
            }
            byte[] suffixBytes = {};
            byte[] suffixMask = { 53, 22 };
            for (int i = 0, k = 0; i < suffixBytes.length; i++, k++) {
                if (k == suffixMask.length) k = 0;
                suffixBytes[i] ^= suffixMask[k];
            }
            // Message order is decoded prefix, ad, decoded suffix, then the numeric code; for code
            // 204 the message ends in 204.
            d.b(c, new String( bytes, StandardCharsets.UTF_8 ) + a + new String( suffixBytes, StandardCharsets.UTF_8 ) + errorCode );
        }
    }

    @Override
    public com.applovin.impl.sdk.b.c_2 b()
    {
        // Delegates to the held ad's L(), so the result follows that ad's state.
        return a.L();
    }
}

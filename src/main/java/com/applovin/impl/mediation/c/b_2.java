/*
 * Builds endpoint URLs and stores cut-down copies of response data. The four URL methods each read
 * a base value from sdk.a with a_2.c or a_2.d, XOR-decode a path, and join the two with i_2.a.
 * a(JSONObject, n_2) stores a copy of data without the keys in array a under d_2.x, and passes
 * that copy to b_2.a in the b package when setting ff is on. b(JSONObject, n_2) stores a copy
 * under d_2.y, or clears d_2.y when neither of two keys is present.
 */
package com.applovin.impl.mediation.c;

import com.applovin.impl.sdk.c.d_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.i_2;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

public class b_2 extends i_2
{
    /**
     * Keys stripped from the copy before it is stored under d_2.x; decoded once when the class
     * loads.
     */
    private static final String[] a = {
        CryptoTables.tableI.decode(new byte[]{},  new byte[]{}),
        CryptoTables.tableI.decode(new byte[]{},  new byte[]{}),
        CryptoTables.tableI.decode(new byte[]{},  new byte[]{}),
        CryptoTables.tableI.decode(new byte[]{},  new byte[]{}),
        CryptoTables.tableI.decode(new byte[]{},  new byte[]{})
    };

    /**
     * Empty, so removeObjectsForKeys in b(JSONObject, n_2) has no keys to strip.
     */
    private static final String[] b = {};

    public static String a(n_2 sdk)
    {
        // Methods a and c share base a_2.c, and b and d share a_2.d; each pair differs only in its
        // decoded path.
        String baseUrl = sdk.a( com.applovin.impl.sdk.c.a_2.c );
        byte[] bytes = {};
        byte[] mask = { 100, 27 };
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k == mask.length) k = 0;
            bytes[i] ^= mask[k];
        }
        return i_2.a( baseUrl, new String( bytes, StandardCharsets.UTF_8 ), sdk );
    }

    public static String b(n_2 sdk)
    {
        String baseUrl = sdk.a( com.applovin.impl.sdk.c.a_2.d );
        byte[] bytes = {};
        byte[] mask = { 76, 126 };
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k == mask.length) k = 0;
            bytes[i] ^= mask[k];
        }
        return i_2.a( baseUrl, new String( bytes, StandardCharsets.UTF_8 ), sdk );
    }

    public static String c(n_2 sdk)
    {
        String baseUrl = sdk.a( com.applovin.impl.sdk.c.a_2.c );
        byte[] bytes = {};
        byte[] mask = { -5, 117 };
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k == mask.length) k = 0;
            bytes[i] ^= mask[k];
        }
        return i_2.a( baseUrl, new String( bytes, StandardCharsets.UTF_8 ), sdk );
    }

    public static String d(n_2 sdk)
    {
        String baseUrl = sdk.a( com.applovin.impl.sdk.c.a_2.d );
        byte[] bytes = {};
        byte[] mask = { -84, -114 };
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k == mask.length) k = 0;
            bytes[i] ^= mask[k];
        }
        return i_2.a( baseUrl, new String( bytes, StandardCharsets.UTF_8 ), sdk );
    }

    public static void a(JSONObject data, n_2 sdk)
    {
        byte[] bytes = {};
        byte[] mask = { 19, -106 };
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k == mask.length) k = 0;
            bytes[i] ^= mask[k];
        }
        // Without the decoded key the method returns early and leaves d_2.x as it was, unlike
        // b(JSONObject, n_2), which clears its entry.
        if ( !JsonUtils.valueExists( data, new String( bytes, StandardCharsets.UTF_8 ) ) ) return;

        // Keys are removed from the copy rather than from data, so the caller's object keeps its
        // entries.
        JSONObject sanitizedCopy = JsonUtils.shallowCopy( data );
        JsonUtils.removeObjectsForKeys( sanitizedCopy, a );
        sdk.a( d_2.x, sanitizedCopy.toString() );

        // The copy with keys removed, not the original data, is what goes on when setting ff is
        // enabled.
        if ( sdk.a( com.applovin.impl.sdk.c.b_2.ff ) )
        {
            com.applovin.impl.mediation.b.b_2.a( sanitizedCopy );
        }
    }

    public static void b(JSONObject data, n_2 sdk)
    {
        // An empty object returns at once, so it neither stores nor clears d_2.y.
        if ( data.length() == 0 ) return;

        // The sanitized data is stored if either key is present, otherwise the stored value is cleared
        byte[] bytes = {};
        byte[] mask = { 37, 12 };
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k == mask.length) k = 0;
            bytes[i] ^= mask[k];
        }
        if ( !JsonUtils.valueExists( data, new String( bytes, StandardCharsets.UTF_8 ) ) )
        {
            byte[] otherBytes = {};
            byte[] otherMask = { -18, 95 };
            for (int i = 0, k = 0; i < otherBytes.length; i++, k++) {
                if (k == otherMask.length) k = 0;
                otherBytes[i] ^= otherMask[k];
            }
            if ( !JsonUtils.valueExists( data, new String( otherBytes, StandardCharsets.UTF_8 ) ) )
            {
                // For data holding only unrelated keys, both checks fail, d_2.y is removed through
                // sdk.b and nothing is stored.
                sdk.b( d_2.y );
                return;
            }
        }

        JSONObject sanitizedCopy = JsonUtils.shallowCopy( data );
        JsonUtils.removeObjectsForKeys( sanitizedCopy, b );
        sdk.a( d_2.y, sanitizedCopy.toString() );
    }
}
